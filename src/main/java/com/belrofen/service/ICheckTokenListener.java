/*
 * Binder interface carrying two parameterless callbacks, onSuccess and onFailed, between
 * processes. Stub is the receiving side: it unpacks an incoming transaction by its code and calls
 * the matching method on itself. asInterface gives callers the local object when it is in the same
 * process, otherwise a Proxy that writes the interface token and sends the call. Default is an
 * implementation whose callbacks do nothing.
 */
package com.belrofen.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICheckTokenListener extends IInterface {
    public static abstract class Stub extends Binder implements ICheckTokenListener {
        private static final String DESCRIPTOR = "com.belrofen.service.ICheckTokenListener";

        /**
         * These codes must match on both sides: Proxy sends them and onTransact dispatches on
         * them.
         */
        static final int TRANSACTION_onFailed = 2;

        static final int TRANSACTION_onSuccess = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * queryLocalInterface returns the object attached in the constructor only for a local
         * binder, so in-process calls skip parceling; a remote binder is wrapped in a Proxy, and a
         * null binder gives null.
         */
        public static ICheckTokenListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ICheckTokenListener) {
                return (ICheckTokenListener) iin;
            }
            return new Proxy(obj);
        }

        public static ICheckTokenListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * The fallback can be set only once and never to null; later calls return false and keep
         * the first one.
         */
        public static boolean setDefaultImpl(ICheckTokenListener impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * enforceInterface checks the token the Proxy wrote first, rejecting calls meant for
         * another interface. INTERFACE_TRANSACTION replies with the descriptor, and other codes go
         * to Binder's own handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    this.onSuccess();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFailed:
                    data.enforceInterface(DESCRIPTOR);
                    this.onFailed();
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ICheckTokenListener {
            public static ICheckTokenListener sDefaultImpl;

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // If transact returns false and a fallback is set, the call goes to the
                    // fallback instead of reading a reply; otherwise readException rethrows any
                    // exception the remote side wrote.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onSuccess();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onFailed() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onFailed, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onFailed();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Callbacks do nothing and asBinder returns null, so there is no binder behind this object.
     */
    class Default implements ICheckTokenListener {
        public void onSuccess() throws RemoteException {
        }

        public void onFailed() throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public void onSuccess() throws RemoteException;

    public void onFailed() throws RemoteException;
}
