/*
 * Binder contract with two lookups that take the same four-field key: user id, package name, tag
 * and id. Stub.onTransact decodes codes 1 and 2 into the subclass's methods. Proxy uses one
 * transact helper for both, and only the reply type differs. Because the key layout is shared,
 * changing it means editing the helper and both cases together.
 */
package com.app.service.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The engine's "notification" service: maps an app's (user, package, tag, id) to the notification
 * the host posted for it.
 */
public interface IPNotificationManager extends IInterface {

    /**
     * Code 1. The key string is passed through as written, null included.
     */
    String getNotificationKey(int userId, String packageName, String tag, int id) throws RemoteException;

    /**
     * Code 2. The int is returned exactly as the server produced it.
     */
    int queryNotificationId(int userId, String packageName, String tag, int id) throws RemoteException;

    abstract class Stub extends Binder implements IPNotificationManager {
        private static final String DESCRIPTOR = "com.p.l.interfaces.IPNotificationManager";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPNotificationManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IPNotificationManager ? (IPNotificationManager) iin : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates the four reads left to right, giving userId, packageName, tag
                    // and id. That is the helper's write order.
                    String result = this.getNotificationKey(data.readInt(), data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.queryNotificationId(data.readInt(), data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPNotificationManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getNotificationKey(int userId, String packageName, String tag, int id) throws RemoteException {
                // The helper hands over a reply it no longer owns, and this method recycles it
                // after reading.
                Parcel reply = transact(1, userId, packageName, tag, id);
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public int queryNotificationId(int userId, String packageName, String tag, int id) throws RemoteException {
                Parcel reply = transact(2, userId, packageName, tag, id);
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            /**
             * Sends one call and returns the reply with only the exception header consumed. On
             * success, ownership of reply passes to the caller. data is always recycled here.
             */
            private Parcel transact(int code, int userId, String packageName, String tag, int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(userId);
                    data.writeString(packageName);
                    data.writeString(tag);
                    data.writeInt(id);
                    this.remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
