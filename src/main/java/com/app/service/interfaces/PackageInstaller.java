/*
 * Defines a Binder IPC contract for install-session operations along with both halves that move
 * its calls across processes. PackageInstallerProxy packs each call's arguments into a Parcel
 * after the descriptor token and calls transact on the remote IBinder.
 * PackageInstallerStub.onTransact unpacks the same layout, runs the local implementation and
 * writes the reply. Parcel fields carry no names, so both sides must agree on the TRANSACTION_
 * codes and on the exact order of every write and read. Nullable parcelables travel behind an int
 * presence flag, 1 for present and 0 for null, and every call blocks until the reply is back.
 */
package com.app.service.interfaces;

import android.content.IntentSender;
import android.content.pm.IPackageInstallerCallback;
import android.content.pm.IPackageInstallerSession;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.p.l.parcel.PParceledListSlice;
import com.p.l.parcel.PSessionInfo;
import com.p.l.parcel.PSessionParams;
import com.p.l.server.pservice.pm.PackageInstallerManager.PackageInstallerService;

/**
 * Every method can throw RemoteException when the Binder call itself fails or when the server side
 * reports an exception through the reply.
 */
public interface PackageInstaller extends IInterface {
    /**
     * Returns whatever int the server's createSession produced; the proxy reads it immediately
     * after the exception header.
     */
    int createSession(PSessionParams params, String installerPackageName, int userId) throws RemoteException;

    PSessionInfo getSessionInfo(int sessionId) throws RemoteException;

    PParceledListSlice getAllSessions(int userId) throws RemoteException;

    PParceledListSlice getPackageSessions(String packageName, int userId) throws RemoteException;

    IPackageInstallerSession openSession(int sessionId) throws RemoteException;

    void registerCallback(IPackageInstallerCallback callback, int userId) throws RemoteException;

    void unregisterCallback(IPackageInstallerCallback callback) throws RemoteException;

    void setSessionIcon(int sessionId, Bitmap icon) throws RemoteException;

    void abandonSession(int sessionId) throws RemoteException;

    void setSessionName(int sessionId, String name) throws RemoteException;

    void setPermissionGranted(int sessionId, boolean granted) throws RemoteException;

    /**
     * Server-side base: a concrete subclass supplies the interface methods, and onTransact routes
     * each incoming code to them.
     */
    abstract class PackageInstallerStub extends Binder implements PackageInstaller {
        /**
         * Zero serves as the transact flags, which means a two-way call that waits for the reply,
         * and as the writeToParcel flags; it is also the 0 written as the null marker for absent
         * params and icons.
         */
        public static final int defaultFlags = 0x0;

        /**
         * These numbers are the only thing that identifies a call on the wire, so a proxy and a
         * stub built with different numbering would run the wrong method.
         */
        static final int TRANSACTION_createSession = 1;
        static final int TRANSACTION_setSessionIcon = 2;
        static final int TRANSACTION_abandonSession = 3;
        static final int TRANSACTION_setSessionName = 4;
        static final int TRANSACTION_setPermissionGranted = 5;
        static final int TRANSACTION_openSession = 6;
        static final int TRANSACTION_getSessionInfo = 7;
        static final int TRANSACTION_getAllSessions = 8;
        static final int TRANSACTION_getPackageSessions = 9;
        static final int TRANSACTION_registerCallback = 10;
        /**
         * No proxy method in this file sends this code; a caller reaches the uninstall branch only
         * by building the parcel and calling transact itself.
         */
        static final int TRANSACTION_uninstall = 11;
        static final int TRANSACTION_unregisterCallback = 12;

        /**
         * attachInterface ties the descriptor to this object, so a same-process
         * queryLocalInterface with that descriptor returns the object itself rather than going
         * through a proxy.
         */
        public PackageInstallerStub() {
            this.attachInterface(this, "com.p.l.interfaces.IPPackageInstaller");
        }

        /**
         * Client-side half: every interface call becomes exactly one transact on the wrapped
         * IBinder. The class and its constructor are package-private, so only code in this package
         * can wrap a binder with it.
         */
        static class PackageInstallerProxy implements PackageInstaller {

            /**
             * Handle that every call is sent through; asBinder also returns it, so the proxy can
             * be passed on as the remote Binder itself.
             */
            private IBinder remote;

            PackageInstallerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public int createSession(PSessionParams params, String installerPackageName, int userId) throws RemoteException {
                // Both parcels come from the shared pool and go back to it in finally, so they are
                // recycled even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token has to be written first, because the stub's enforceInterface
                    // checks it before reading any argument.
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageInstaller");
                    // Presence flag followed by the body: a non-null params writes 1 and then its
                    // own fields. A null params writes only 0, so the data is token, 0, name,
                    // userId.
                    if ((null != params)) {
                        data.writeInt(1);
                        params.writeToParcel(data, defaultFlags);
                    } else {
                        data.writeInt(defaultFlags);
                    }
                    data.writeString(installerPackageName);
                    data.writeInt(userId);
                    // Blocks until the stub's onTransact has run and filled reply.
                    if (!this.remote.transact(PackageInstallerStub.TRANSACTION_createSession, data, reply, PackageInstallerStub.defaultFlags)) {
                        int flags = PackageInstallerStub.defaultFlags;
                    }
                    // This must come before the result read: it consumes the header written by
                    // writeNoException, or throws the exception the server recorded instead.
                    reply.readException();
                    int _result = reply.readInt();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public PSessionInfo getSessionInfo(int sessionId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageInstaller");
                    data.writeInt(sessionId);
                    if (!this.remote.transact(PackageInstallerStub.TRANSACTION_getSessionInfo, data, reply, PackageInstallerStub.defaultFlags)) {
                        int flags = PackageInstallerStub.defaultFlags;
                    }
                    reply.readException();
                    PSessionInfo _result;
                    // A 0 flag means the server's getSessionInfo returned null, so null is
                    // returned without calling CREATOR.
                    if ((0 != reply.readInt())) {
                        _result = PSessionInfo.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public PParceledListSlice getAllSessions(int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageInstaller");
                    data.writeInt(userId);
                    if (!this.remote.transact(PackageInstallerStub.TRANSACTION_getAllSessions, data, reply, PackageInstallerStub.defaultFlags)) {
                        int flags = PackageInstallerStub.defaultFlags;
                    }
                    reply.readException();
                    PParceledListSlice _result;
                    // Uses the same flag-then-body layout as getSessionInfo; the slice is rebuilt
                    // from the reply through its CREATOR.
                    if ((0 != reply.readInt())) {
                        _result = PParceledListSlice.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public PParceledListSlice getPackageSessions(String packageName, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageInstaller");
                    // The string goes before the int to match the stub's read order for this code.
                    data.writeString(packageName);
                    data.writeInt(userId);
                    if (!this.remote.transact(PackageInstallerStub.TRANSACTION_getPackageSessions, data, reply, PackageInstallerStub.defaultFlags)) {
                        int flags = PackageInstallerStub.defaultFlags;
                    }
                    reply.readException();
                    PParceledListSlice _result;
                    if ((0 != reply.readInt())) {
                        _result = PParceledListSlice.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IPackageInstallerSession openSession(int sessionId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageInstaller");
                    data.writeInt(sessionId);
                    if (!this.remote.transact(PackageInstallerStub.TRANSACTION_openSession, data, reply, PackageInstallerStub.defaultFlags)) {
                        int flags = PackageInstallerStub.defaultFlags;
                    }
                    reply.readException();
                    // The reply holds a Binder rather than a parcelable. asInterface turns it into
                    // a local object or a proxy, and a null binder yields null.
                    IPackageInstallerSession _result = IPackageInstallerSession.Stub.asInterface(reply.readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setSessionIcon(int sessionId, Bitmap icon) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageInstaller");
                    data.writeInt(sessionId);
                    // Uses the same 1/0 presence flag as createSession's params. A null icon sends
                    // token, sessionId, 0.
                    if ((null != icon)) {
                        data.writeInt(1);
                        icon.writeToParcel(data, defaultFlags);
                    } else {
                        data.writeInt(defaultFlags);
                    }
                    if (!this.remote.transact(PackageInstallerStub.TRANSACTION_setSessionIcon, data, reply, PackageInstallerStub.defaultFlags)) {
                        int flags = PackageInstallerStub.defaultFlags;
                    }
                    // Nothing is returned, but readException is still needed so that a failure on
                    // the server surfaces here as an exception.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void abandonSession(int sessionId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageInstaller");
                    data.writeInt(sessionId);
                    if (!this.remote.transact(PackageInstallerStub.TRANSACTION_abandonSession, data, reply, PackageInstallerStub.defaultFlags)) {
                        int flags = PackageInstallerStub.defaultFlags;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setSessionName(int sessionId, String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageInstaller");
                    data.writeInt(sessionId);
                    data.writeString(name);
                    if (!this.remote.transact(PackageInstallerStub.TRANSACTION_setSessionName, data, reply, PackageInstallerStub.defaultFlags)) {
                        int flags = PackageInstallerStub.defaultFlags;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setPermissionGranted(int sessionId, boolean granted) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageInstaller");
                    data.writeInt(sessionId);
                    // Booleans travel as ints; the stub treats any nonzero value as true.
                    data.writeInt((granted) ? 1 : 0);
                    if (!this.remote.transact(PackageInstallerStub.TRANSACTION_setPermissionGranted, data, reply, PackageInstallerStub.defaultFlags)) {
                        int flags = PackageInstallerStub.defaultFlags;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(IPackageInstallerCallback callback, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageInstaller");
                    // Only the callback's Binder crosses the boundary, which gives the server a
                    // handle it can use to call back into this process. A null callback sends a
                    // null binder.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeInt(userId);
                    if (!this.remote.transact(PackageInstallerStub.TRANSACTION_registerCallback, data, reply, PackageInstallerStub.defaultFlags)) {
                        int flags = PackageInstallerStub.defaultFlags;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(IPackageInstallerCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageInstaller");
                    // Encoded exactly like registerCallback: only the callback's Binder is sent.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (!this.remote.transact(PackageInstallerStub.TRANSACTION_unregisterCallback, data, reply, PackageInstallerStub.defaultFlags)) {
                        int flags = PackageInstallerStub.defaultFlags;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

        }

        /**
         * The stub is its own Binder, so handing out asBinder() gives other processes a route into
         * onTransact.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the token, reads the arguments in exactly the order the proxy wrote
         * them, calls the implementation, and then writes writeNoException followed by any result.
         * Returning true marks the code as handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Descriptor query: it is answered before the switch with the descriptor string and
            // without reading any data.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString("com.p.l.interfaces.IPPackageInstaller");
                return true;
            }
            switch (code) {
                case TRANSACTION_createSession: {
                    // enforceInterface rejects a parcel whose leading token differs, before any
                    // argument is read.
                    data.enforceInterface("com.p.l.interfaces.IPPackageInstaller");
                    PSessionParams _arg0;
                    // Mirrors the proxy's presence flag: a 0 yields null params, and anything else
                    // parses a PSessionParams from the following bytes.
                    if ((0 != data.readInt())) {
                        _arg0 = PSessionParams.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    int _result = this.createSession(_arg0, _arg1, _arg2);
                    // The no-exception header is written only after the call returns normally, and
                    // the int result follows it, the order the proxy's readException and readInt
                    // expect.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getSessionInfo: {
                    data.enforceInterface("com.p.l.interfaces.IPPackageInstaller");
                    int _arg0 = data.readInt();
                    PSessionInfo _result = this.getSessionInfo(_arg0);
                    reply.writeNoException();
                    // The flag 1 goes before the body so the proxy knows to parse it. The
                    // writeToParcel flag 1 is PARCELABLE_WRITE_RETURN_VALUE, which marks the
                    // object as a return value.
                    if ((null != _result)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_setSessionIcon: {
                    data.enforceInterface("com.p.l.interfaces.IPPackageInstaller");
                    int _arg0 = data.readInt();
                    Bitmap _arg1;
                    // Reads the same 1/0 icon flag the proxy writes before the Bitmap body.
                    if ((data.readInt() != 0)) {
                        _arg1 = Bitmap.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.setSessionIcon(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_abandonSession: {
                    data.enforceInterface("com.p.l.interfaces.IPPackageInstaller");
                    int _arg0 = data.readInt();
                    this.abandonSession(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSessionName: {
                    data.enforceInterface("com.p.l.interfaces.IPPackageInstaller");
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.setSessionName(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPermissionGranted: {
                    data.enforceInterface("com.p.l.interfaces.IPPackageInstaller");
                    int _arg0 = data.readInt();
                    // Any nonzero int reads as true, matching the proxy's 1/0 encoding.
                    boolean _arg1 = (0 != data.readInt());
                    this.setPermissionGranted(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface("com.p.l.interfaces.IPPackageInstaller");
                    // The callback arrives as a Binder and is wrapped by asInterface, so the
                    // implementation may receive a proxy that calls back across processes.
                    IPackageInstallerCallback _arg0 = IPackageInstallerCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1 = data.readInt();
                    this.registerCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openSession: {
                    data.enforceInterface("com.p.l.interfaces.IPPackageInstaller");
                    int _arg0 = data.readInt();
                    IPackageInstallerSession _result = this.openSession(_arg0);
                    reply.writeNoException();
                    // A null session goes out as a null binder, which the proxy's asInterface
                    // turns back into null.
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getPackageSessions: {
                    data.enforceInterface("com.p.l.interfaces.IPPackageInstaller");
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    PParceledListSlice _result = this.getPackageSessions(_arg0, _arg1);
                    reply.writeNoException();
                    // Flag 1 is written unconditionally, so this branch expects the implementation
                    // to return a non-null slice for writeToParcel to run on.
                    reply.writeInt(1);
                    _result.writeToParcel(reply, 1);
                    return true;
                }
                case TRANSACTION_getAllSessions: {
                    data.enforceInterface("com.p.l.interfaces.IPPackageInstaller");
                    int _arg0 = data.readInt();
                    PParceledListSlice _result = this.getAllSessions(_arg0);
                    reply.writeNoException();
                    // Same rule as getPackageSessions: the flag is always 1, so the implementation
                    // is expected to return a non-null slice.
                    reply.writeInt(1);
                    _result.writeToParcel(reply, 1);
                    return true;
                }
                case TRANSACTION_uninstall: {
                    data.enforceInterface("com.p.l.interfaces.IPPackageInstaller");
                    // Arguments come in this order: two strings, an int, a flag-guarded
                    // IntentSender and a final int. A sender must write them in exactly this
                    // order.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    IntentSender _arg3;
                    // A 0 flag means no IntentSender was sent, and the argument is null.
                    if ((data.readInt() != 0)) {
                        _arg3 = IntentSender.CREATOR.createFromParcel(data);
                    } else {
                        _arg3 = null;
                    }
                    int _arg4 = data.readInt();
                    // Not declared by the interface; only the service implementation handles it.
                    ((PackageInstallerService) this).uninstall(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface("com.p.l.interfaces.IPPackageInstaller");
                    IPackageInstallerCallback _arg0 = IPackageInstallerCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes not matched above go to Binder's default handling, which returns false
                    // for codes it does not know, so the caller's transact reports false.
                    return super.onTransact(code, data, reply, flags);
            }

        }
    }


}
