/*
 * Binder contract for package notifications. PackageObserverProxy marshals each callback into a
 * Parcel and transacts it, PackageObserverStub.onTransact reads it back and invokes the receiver's
 * method, and asInterface chooses between the local object and a proxy. Install and remove carry
 * only a package name, while the status and event calls send an int first and the name second, an
 * order both sides must keep. Calls use flag 0, so the notifier waits until the receiver's method
 * has returned and gets back any exception it threw.
 */
package com.app.service.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PackageObserver extends IInterface{

    void onPackageInstalled(String packageName) throws RemoteException;
    void onPackageRemoved(String packageName) throws RemoteException;
    void onPackageStatus(final int status,final String packageName) throws RemoteException;
    void onPackageEvent(final int eventId, final String packageName)throws RemoteException;

    /**
     * Receiving half: a subclass implements the four callbacks, and this class turns incoming
     * transactions into calls on them.
     */
    abstract class PackageObserverStub extends Binder implements PackageObserver{

        public static final int defaultFlags = 0x0;

        /**
         * Removed is 1 and installed is 2, the reverse of the declaration order; only these
         * numbers matter on the wire.
         */
        static final int TRANSACTION_onPackageRemoved = 1;
        static final int TRANSACTION_onPackageInstalled = 2;
        static final int TRANSACTION_onPackageStatus = 3;
        static final int TRANSACTION_onPackageEvent = 4;

        public PackageObserverStub() {
            this.attachInterface(this, "com.p.l.interfaces.IPPackageObserver");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Here the descriptor query is a case in the switch. Unmatched codes leave the switch
            // and fall to Binder's default handling.
            switch (code) {
                case TRANSACTION_onPackageRemoved:
                    data.enforceInterface("com.p.l.interfaces.IPPackageObserver");
                    onPackageRemoved(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onPackageInstalled:
                    data.enforceInterface("com.p.l.interfaces.IPPackageObserver");
                    onPackageInstalled(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onPackageStatus: {
                    data.enforceInterface("com.p.l.interfaces.IPPackageObserver");
                    // The int is read into a local first because the proxy writes status before
                    // the name. Reading the string first would misparse both fields.
                    int status = data.readInt();
                    onPackageStatus(status, data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPackageEvent: {
                    data.enforceInterface("com.p.l.interfaces.IPPackageObserver");
                    // Same layout as the status call: the int event id first, then the package
                    // name.
                    int eventId = data.readInt();
                    onPackageEvent(eventId, data.readString());
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.p.l.interfaces.IPPackageObserver");
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Returns the local object when the binder lives in this process and was registered under
         * the observer descriptor; otherwise it wraps the binder in a proxy, and a null binder
         * stays null. The instanceof check keeps an object registered under the same descriptor
         * from being cast unless it really is a PackageObserver.
         */
        public static PackageObserver asInterface(IBinder binder){
            if (null == binder){
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.p.l.interfaces.IPPackageObserver");
            if ((null != iInterface) && (iInterface instanceof PackageObserver)){
                return (PackageObserver) iInterface;
            }
            return new PackageObserverProxy(binder);
        }

        /**
         * Private, so instances come only from asInterface when the binder is not local.
         */
        private static class PackageObserverProxy implements PackageObserver{

            private IBinder remote;

            PackageObserverProxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPackageInstalled(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The stub's enforceInterface checks this token before it reads the package
                    // name.
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageObserver");
                    data.writeString(packageName);
                    if (!remote.transact(TRANSACTION_onPackageInstalled, data, reply, defaultFlags)){
                        int flags = PackageObserver.PackageObserverStub.defaultFlags;
                    }
                    // This makes an exception thrown in the receiver's callback resurface in the
                    // caller as an exception.
                    reply.readException();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPackageRemoved(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageObserver");
                    data.writeString(packageName);
                    if (!remote.transact(TRANSACTION_onPackageRemoved, data, reply, defaultFlags)){
                        int flags = PackageObserver.PackageObserverStub.defaultFlags;
                    }
                    reply.readException();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPackageStatus(int status, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageObserver");
                    // Writes the int before the string, the order the stub reads them in.
                    data.writeInt(status);
                    data.writeString(packageName);
                    if (!remote.transact(TRANSACTION_onPackageStatus, data, reply, defaultFlags)){
                        int flags = PackageObserver.PackageObserverStub.defaultFlags;
                    }
                    reply.readException();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPackageEvent(int eventId, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageObserver");
                    data.writeInt(eventId);
                    data.writeString(packageName);
                    if (!remote.transact(TRANSACTION_onPackageEvent, data, reply, defaultFlags)){
                        int flags = PackageObserver.PackageObserverStub.defaultFlags;
                    }
                    reply.readException();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }

    }

}
