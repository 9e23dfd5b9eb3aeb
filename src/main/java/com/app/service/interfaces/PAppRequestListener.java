/*
 * Defines a Binder callback contract that reports the outcome of a request for a package. The
 * object that receives callbacks extends PAppRequestListenerStub, whose onTransact decodes code 1
 * into onRequestResult and code 2 into onRequestDone. A sender in another process gets a
 * PAppRequestListenerProxy from asInterface. Code 1 carries two strings, two booleans as ints and
 * a final string, in that order; code 2 carries one string.
 */
package com.app.service.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PAppRequestListener extends IInterface {
    /**
     * Arguments travel by position only: pkg, msg, then the two flags, then timeStamp.
     */
    void onRequestResult(String pkg, String msg, boolean success, boolean post, String timeStamp) throws RemoteException;

    void onRequestDone(String pkg) throws RemoteException;

    abstract class PAppRequestListenerStub extends Binder implements PAppRequestListener {

        public PAppRequestListenerStub() {
            // Registration lets same-process callers get this object back from asInterface without
            // going through parcels.
            this.attachInterface(this, "com.p.l.interfaces.IPAppRequestListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    data.enforceInterface("com.p.l.interfaces.IPAppRequestListener");
                    String pkg = data.readString();
                    String msg = data.readString();
                    // Each boolean is read from an int, and any nonzero value means true.
                    boolean success = data.readInt() != 0;
                    boolean post = data.readInt() != 0;
                    // The last string is read inline after the two flags; it must stay in fifth
                    // position to match what the proxy writes.
                    onRequestResult(pkg, msg, success, post, data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 2:
                    data.enforceInterface("com.p.l.interfaces.IPAppRequestListener");
                    onRequestDone(data.readString());
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.p.l.interfaces.IPAppRequestListener");
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Returns null for null, the local listener in the same process, and a proxy otherwise.
         */
        public static PAppRequestListener asInterface(IBinder binder) {
                if (binder == null) {
                    return null;
                } else {
                    IInterface local;
                    if ((local = binder.queryLocalInterface("com.p.l.interfaces.IPAppRequestListener")) != null && local instanceof PAppRequestListener) {
                        return (PAppRequestListener) local;
                    } else {
                        return new PAppRequestListenerProxy(binder);
                    }
                }
            }

        private static class PAppRequestListenerProxy implements PAppRequestListener {

            private IBinder remote;

            PAppRequestListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void onRequestResult(String pkg, String name, boolean success, boolean force, String log) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.p.l.interfaces.IPAppRequestListener");
                    _data.writeString(pkg);
                    _data.writeString(name);
                    _data.writeInt(success ? 1 : 0);
                    _data.writeInt(force ? 1 : 0);
                    _data.writeString(log);
                    // Flags 0 make the callback blocking: the caller waits until the receiver has
                    // run onRequestResult and replied.
                    if (!this.remote.transact(1, _data, _reply, 0)) {
                        int defaultFlags = PAppRequestListenerStub.defaultFlags;
                    }

                    // Rethrows any exception the receiver reported back.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRequestDone(String pkg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.p.l.interfaces.IPAppRequestListener");
                    _data.writeString(pkg);
                    // Code 2 is also synchronous, so onRequestDone has finished on the receiver
                    // before this returns.
                    if (!this.remote.transact(2, _data, _reply, 0)) {
                        int defaultFlags = PAppRequestListenerStub.defaultFlags;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }

            public static final int defaultFlags = 0;
    }
}
