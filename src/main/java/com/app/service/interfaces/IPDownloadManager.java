/*
 * Binder contract for download requests keyed by uid. Stub.onTransact unpacks codes 1 to 3 and
 * calls the subclass's implementation. Proxy writes the same fields in the same order and blocks
 * on transact. asInterface returns the object itself for in-process callers, so only cross-process
 * calls pay for parceling.
 */
package com.app.service.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.p.l.parcel.PDownloadRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine's download service: the downloads that the apps in the space enqueued, per user.
 */
public interface IPDownloadManager extends IInterface {

    /**
     * Code 1. The caller's list is an out parameter that is filled from the reply, and the int
     * result travels ahead of it.
     */
    int queryRequests(int uid, int sequence, List<PDownloadRequest> requests) throws RemoteException;

    /**
     * Code 2. A null request is sent as marker 0 and reaches the implementation as null.
     */
    void addRequest(int uid, PDownloadRequest request) throws RemoteException;

    /**
     * Code 3. Returns null when the server reports no match.
     */
    PDownloadRequest findRequest(int uid, String notificationClass) throws RemoteException;

    abstract class Stub extends Binder implements IPDownloadManager {
        /**
         * Used by attachInterface, queryLocalInterface and every token check. Both sides must
         * carry the identical string.
         */
        private static final String DESCRIPTOR = "com.p.l.interfaces.IPDownloadManager";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPDownloadManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder registered in this process under the descriptor is used directly. Anything
            // else, including a binder from another process, is wrapped in a Proxy.
            return iin instanceof IPDownloadManager ? (IPDownloadManager) iin : new Proxy(obj);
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
                    int uid = data.readInt();
                    int sequence = data.readInt();
                    // The server creates the list itself, so writeTypedList always writes a real
                    // count rather than the null marker, and the client's readTypedList always
                    // gets a count to read.
                    List<PDownloadRequest> requests = new ArrayList<>();
                    int result = this.queryRequests(uid, sequence, requests);
                    reply.writeNoException();
                    // Result first, list second, which is the order the Proxy reads them.
                    reply.writeInt(result);
                    reply.writeTypedList(requests);
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    int uid = data.readInt();
                    // Marker 0 means null, written that way by Proxy.addRequest.
                    PDownloadRequest request = data.readInt() != 0 ? PDownloadRequest.CREATOR.createFromParcel(data) : null;
                    this.addRequest(uid, request);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    int uid = data.readInt();
                    String notificationClass = data.readString();
                    PDownloadRequest result = this.findRequest(uid, notificationClass);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        // Written with flag 1, the return-value flag, because this object is a
                        // reply.
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPDownloadManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int queryRequests(int uid, int sequence, List<PDownloadRequest> requests) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(uid);
                    data.writeInt(sequence);
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows a server-side exception before any payload is read, so the caller's
                    // list is not touched when the call fails.
                    reply.readException();
                    int result = reply.readInt();
                    // Fills the caller's list from the reply instead of returning a new one.
                    reply.readTypedList(requests, PDownloadRequest.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addRequest(int uid, PDownloadRequest request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(uid);
                    if (request != null) {
                        data.writeInt(1);
                        // Flag 0 because the request is an argument, not a return value.
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public PDownloadRequest findRequest(int uid, String notificationClass) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(uid);
                    data.writeString(notificationClass);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    // The object is built before finally recycles reply, because createFromParcel
                    // reads directly from it.
                    return reply.readInt() != 0 ? PDownloadRequest.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
