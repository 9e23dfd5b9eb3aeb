/*
 * Binder contract for per-user storage queries. StorageServiceProxy writes the descriptor token, a
 * path string and a user id, transacts, and reads back either a boolean sent as an int or a
 * string. StorageServiceStub.onTransact reads the same fields and calls the implementation. Codes
 * 1 and 2 match the two interface methods, while codes 3 and 4 are accepted only by the stub and
 * have no proxy method. Callers of codes 3 and 4 must build the parcel in the stub's read order.
 * asInterface returns the local stub in-process and a proxy otherwise.
 */
package com.app.service.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.p.l.server.vs.StorageServiceImpl;

public interface StorageService extends IInterface {

    boolean isStorageMounted(String mountPath, int userId) throws RemoteException;

    String getStoragePath(String deviceMountPath, int userId) throws RemoteException;

    static abstract class StorageServiceStub extends Binder implements StorageService{
        public static final int defaultFlags = 0x0;

        /**
         * Wire identifiers: the proxy sends only the first two, and the stub dispatches all four.
         */
        static final int TRANSACTION_isStorageMounted = 1;
        static final int TRANSACTION_getStoragePath = 2;
        static final int TRANSACTION_setStorageMounted = 3;
        static final int TRANSACTION_setStoragePath = 4;

        public StorageServiceStub() {
            this.attachInterface(this, "com.p.l.interfaces.IPStorageService");
        }

        /**
         * A null binder gives null. A same-process binder registered under this descriptor is
         * returned as-is, and any other binder is wrapped in a proxy.
         */
        public static StorageService asInterface(IBinder binder){
            if (null == binder){
                return null;
            }

            IInterface iInterface = binder.queryLocalInterface("com.p.l.interfaces.IPStorageService");
            if ((null != iInterface) && (iInterface instanceof StorageService)){
                return (StorageService)iInterface;
            }
            return new StorageServiceProxy(binder);
        }

        private static class StorageServiceProxy implements StorageService{

            private IBinder remote;

            StorageServiceProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public boolean isStorageMounted(String mountPath, int userId) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, so they are
                // released even when the call throws.
                Parcel parcel = Parcel.obtain();
                Parcel repParcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.p.l.interfaces.IPStorageService");
                    parcel.writeString(mountPath);
                    parcel.writeInt(userId);
                    if (!this.remote.transact(TRANSACTION_isStorageMounted, parcel, repParcel, defaultFlags)){
                        int flags = StorageServiceStub.defaultFlags;
                    }
                    repParcel.readException();
                    // Any nonzero int means mounted; the stub writes 1 or 0.
                    boolean result = (0 != repParcel.readInt());
                    return result;
                }finally {
                    repParcel.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public String getStoragePath(String deviceMountPath, int userId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel repParcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.p.l.interfaces.IPStorageService");
                    parcel.writeString(deviceMountPath);
                    parcel.writeInt(userId);
                    if (!this.remote.transact(TRANSACTION_getStoragePath, parcel, repParcel, defaultFlags)){
                        int flags = StorageServiceStub.defaultFlags;
                    }

                    repParcel.readException();
                    // Returns whatever string the server wrote, null included, since writeString
                    // and readString both carry null.
                    String result = repParcel.readString();
                    return result;
                }finally {
                    repParcel.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Descriptor query: it is answered before the switch and without enforceInterface or
            // reading any arguments.
            if (code == INTERFACE_TRANSACTION){
                reply.writeString("com.p.l.interfaces.IPStorageService");
                return true;
            }
            switch (code){
                case TRANSACTION_isStorageMounted:{
                    data.enforceInterface("com.p.l.interfaces.IPStorageService");
                    String mountPath = data.readString();
                    int userId = data.readInt();
                    boolean result = this.isStorageMounted(mountPath, userId);
                    reply.writeNoException();
                    // The boolean goes back as 1 or 0 after the no-exception header, which is the
                    // order the proxy reads it in.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getStoragePath:{
                    data.enforceInterface("com.p.l.interfaces.IPStorageService");
                    String mountPath = data.readString();
                    int userId = data.readInt();
                    String result = this.getStoragePath(mountPath, userId);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_setStorageMounted: {
                    data.enforceInterface("com.p.l.interfaces.IPStorageService");
                    String mountPath = data.readString();
                    int userId = data.readInt();
                    // The flag is read last, after the path and the user id, so a sender must
                    // write them in that order, with any nonzero value meaning mounted.
                    boolean mounted = data.readInt() != 0;
                    // Not declared by the interface; only the service implementation handles it.
                    ((StorageServiceImpl) this).setStorageMounted(mountPath, userId, mounted);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setStoragePath: {
                    data.enforceInterface("com.p.l.interfaces.IPStorageService");
                    String mountPath = data.readString();
                    int userId = data.readInt();
                    // The new storage path comes after the user id. The layout is mount path, user
                    // id, storage path.
                    String storagePath = data.readString();
                    // Not declared by the interface; only the service implementation handles it.
                    ((StorageServiceImpl) this).setStoragePath(mountPath, userId, storagePath);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes outside the switch, including unknown ones, go to Binder's default onTransact.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
