/*
 * Defines a Binder IPC contract of eight calls along with both of its ends. Stub turns incoming
 * transactions into calls on a local implementation, and Proxy turns client calls into
 * transactions on a remote IBinder. asInterface picks between them: it hands back the local object
 * when the binder lives in the same process and wraps the binder in a Proxy otherwise. Every call
 * writes the interface token first, then its arguments in a fixed order that onTransact reads back
 * in the same order, and every reply puts an exception header before any result. Default is a
 * no-op implementation that can be installed as the fallback Proxy uses when a transaction goes
 * unhandled.
 */
package com.belrofen.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 *     desc   :ipc
 */
public interface ILibraryManager extends IInterface {
    /**
     * Server side: a subclass supplies the eight methods and is passed out as an IBinder, and
     * onTransact dispatches incoming codes to those methods.
     */
    abstract class Stub extends Binder implements ILibraryManager {
        /**
         * Every Proxy call writes this string as the interface token and every Stub case checks
         * it, so both ends must use the same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.belrofen.service.ILibraryManager";
        /**
         * These are the codes Proxy passes to transact and onTransact switches on, both as literal
         * numbers, so renumbering a method means changing all three places together.
         */
        static final int TRANSACTION_changeFetchStatus = 4;
        static final int TRANSACTION_checkToken = 3;
        static final int TRANSACTION_donateBook = 6;
        static final int TRANSACTION_getNewBookList = 5;
        static final int TRANSACTION_heartAlert = 1;
        static final int TRANSACTION_register = 7;
        static final int TRANSACTION_unregister = 8;
        static final int TRANSACTION_updateLoginResBody = 2;

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface find this
            // object when caller and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. Returns the local implementation when
         * queryLocalInterface finds one, so no parceling happens. Returns a new Proxy for a remote
         * binder.
         */
        public static ILibraryManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof ILibraryManager) {
                return (ILibraryManager) iInterface;
            }
            return new Proxy(iBinder);
        }

        public static ILibraryManager getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Only the first non-null implementation is kept; a later call or a null argument leaves
         * the fallback unchanged and returns false.
         */
        public static boolean setDefaultImpl(ILibraryManager iLibraryManager) {
            if (Proxy.sDefaultImpl == null && iLibraryManager != null) {
                Proxy.sDefaultImpl = iLibraryManager;
                return true;
            }
            return false;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Codes 1 to 8 each check the token, read their arguments, call the matching method and
         * write an empty exception header.
         */
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION
            if (code != 1598968902) {
                switch (code) {
                    default:
                        // Codes outside 1 to 8 are left to Binder's default handling.
                        return super.onTransact(code, parcel, reply, flags);
                    case 8: {
                        parcel.enforceInterface(DESCRIPTOR);
                        // readStrongBinder yields null when the caller sent no listener, and
                        // asInterface then passes that null on to unregister.
                        this.unregister(IOnNewBookArrivedListener.Stub.asInterface(parcel.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    }
                    case 7: {
                        parcel.enforceInterface(DESCRIPTOR);
                        this.register(IOnNewBookArrivedListener.Stub.asInterface(parcel.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    }
                    case 6: {
                        parcel.enforceInterface(DESCRIPTOR);
                        // A leading int acts as a presence flag: 0 means the caller passed null,
                        // and anything else means a Book follows, to be read by its CREATOR.
                        Book book = parcel.readInt() != 0 ? Book.CREATOR.createFromParcel(parcel) : null;
                        this.donateBook(book);
                        reply.writeNoException();
                        return true;
                    }
                    case 5: {
                        parcel.enforceInterface(DESCRIPTOR);
                        List<Book> list = this.getNewBookList();
                        // The exception header must come before the list, because Proxy calls
                        // readException before createTypedArrayList.
                        reply.writeNoException();
                        reply.writeTypedList(list);
                        return true;
                    }
                    case 4: {
                        parcel.enforceInterface(DESCRIPTOR);
                        this.changeFetchStatus(parcel.readInt());
                        reply.writeNoException();
                        return true;
                    }
                    case 3: {
                        parcel.enforceInterface(DESCRIPTOR);
                        this.checkToken();
                        reply.writeNoException();
                        return true;
                    }
                    case 2: {
                        parcel.enforceInterface(DESCRIPTOR);
                        this.updateLoginResBody(parcel.readString());
                        reply.writeNoException();
                        return true;
                    }
                    // Code 1 has no block of its own; it drops out of the switch and runs the
                    // heartAlert handling below.
                    case 1: 
                }
                parcel.enforceInterface(DESCRIPTOR);
                this.heartAlert();
                reply.writeNoException();
                return true;
            }
            // For the code handled here, the reply carries only the descriptor string, with no
            // exception header.
            reply.writeString(DESCRIPTOR);
            return true;
        }

        /**
         * Client side: each method obtains a request parcel and a reply parcel, then writes the
         * token and arguments. It sends them with flags 0, a blocking two-way call, and recycles
         * both parcels in finally however the call ends.
         */
        private static class Proxy implements ILibraryManager {
            /**
             * One value shared by every Proxy, set once through Stub.setDefaultImpl and read
             * through getDefaultImpl.
             */
            public static ILibraryManager sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void changeFetchStatus(int status) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(status);
                    // transact returns false when the remote side did not handle the code, and the
                    // call is then replayed on the fallback if one is installed. Otherwise
                    // readException rethrows any exception the service wrote into the reply.
                    if (!this.mRemote.transact(4, parcel, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().changeFetchStatus(status);
                        return;
                    }
                    reply.readException();
                    return;
                }
                finally {
                    // Both parcels go back to the pool here, so neither may be touched after this
                    // point.
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void checkToken() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(3, parcel, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().checkToken();
                        return;
                    }
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void donateBook(Book book) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // Mirrors the flag that onTransact reads: 1 followed by the Book's fields, or
                    // 0 alone for null.
                    if (book != null) {
                        parcel.writeInt(1);
                        book.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    if (!this.mRemote.transact(6, parcel, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().donateBook(book);
                        return;
                    }
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public List<Book> getNewBookList() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // On the fallback path the list comes from the default implementation;
                    // Default, for one, returns null.
                    if (!this.mRemote.transact(5, parcel, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().getNewBookList();
                    }
                    reply.readException();
                    // Reads back what writeTypedList wrote, using the Book CREATOR; a null list
                    // sent by the service comes back as null.
                    List<Book> list = reply.createTypedArrayList(Book.CREATOR);
                    return list;
                }
                finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void heartAlert() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(1, parcel, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().heartAlert();
                        return;
                    }
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void register(IOnNewBookArrivedListener iOnNewBookArrivedListener) throws RemoteException {
                IBinder iBinder = null;
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (iOnNewBookArrivedListener != null) {
                        iBinder = iOnNewBookArrivedListener.asBinder();
                    }
                    // A null listener is sent as a null binder, which the service side turns back
                    // into a null listener.
                    parcel.writeStrongBinder(iBinder);
                    if (!this.mRemote.transact(7, parcel, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().register(iOnNewBookArrivedListener);
                        return;
                    }
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void unregister(IOnNewBookArrivedListener iOnNewBookArrivedListener) throws RemoteException {
                IBinder iBinder = null;
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (iOnNewBookArrivedListener != null) {
                        iBinder = iOnNewBookArrivedListener.asBinder();
                    }
                    parcel.writeStrongBinder(iBinder);
                    if (!this.mRemote.transact(8, parcel, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().unregister(iOnNewBookArrivedListener);
                        return;
                    }
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void updateLoginResBody(String loginResBody) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // Written with writeString so that readString in onTransact gets the same
                    // value, null included.
                    parcel.writeString(loginResBody);
                    if (!this.mRemote.transact(2, parcel, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().updateLoginResBody(loginResBody);
                        return;
                    }
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }
        }

    }

    public void changeFetchStatus(int status) throws RemoteException;

    public void checkToken() throws RemoteException;

    public void donateBook(Book book) throws RemoteException;

    /**
     * Callers must allow for null, since Default returns it and a null list from the service
     * arrives as null.
     */
    public List<Book> getNewBookList() throws RemoteException;

    public void heartAlert() throws RemoteException;

    public void register(IOnNewBookArrivedListener listener) throws RemoteException;

    public void unregister(IOnNewBookArrivedListener listener) throws RemoteException;

    public void updateLoginResBody(String loginResBody) throws RemoteException;

    /**
     * Every void call does nothing, while getNewBookList and asBinder both return null. It suits
     * setDefaultImpl but has no binder to hand out.
     */
    class Default implements ILibraryManager {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void changeFetchStatus(int status) throws RemoteException {
        }

        @Override
        public void checkToken() throws RemoteException {
        }

        @Override
        public void donateBook(Book book) throws RemoteException {
        }

        @Override
        public void heartAlert() throws RemoteException {
        }

        @Override
        public List<Book> getNewBookList() throws RemoteException {
            return null;
        }

        @Override
        public void register(IOnNewBookArrivedListener iOnNewBookArrivedListener) throws RemoteException {
        }

        @Override
        public void unregister(IOnNewBookArrivedListener iOnNewBookArrivedListener) throws RemoteException {
        }

        @Override
        public void updateLoginResBody(String loginResBody) throws RemoteException {
        }
    }

}
