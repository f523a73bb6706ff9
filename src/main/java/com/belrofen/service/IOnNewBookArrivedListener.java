package com.belrofen.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Listener that a client registers with ILibraryManager; it crosses processes as a binder.
 */
public interface IOnNewBookArrivedListener extends IInterface {

    abstract class Stub extends Binder implements IOnNewBookArrivedListener {
        private static final String DESCRIPTOR = "com.belrofen.service.IOnNewBookArrivedListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * In the same process the local Stub is returned; otherwise a Proxy over the binder.
         */
        public static IOnNewBookArrivedListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof IOnNewBookArrivedListener) {
                return (IOnNewBookArrivedListener) iInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IOnNewBookArrivedListener {
            private final IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
