/*
 * Defines a Binder IPC contract for managing packages and processes. Callers get a ClientManager
 * through asInterface, which returns the local object when the binder lives in the same process
 * and otherwise wraps it in ClientManagerProxy. The proxy writes an interface token and its
 * arguments into a Parcel, sends them under a numbered transaction code, and reads the reply. The
 * stub's onTransact checks the token, reads the arguments in the same order, calls the
 * implementation and writes results back. Both sides must agree on each code and its exact
 * read/write order, because parcels carry no field names. Several codes reach
 * ClientManagerImpl-only operations by casting the stub.
 */
package com.app.service.interfaces;

import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.p.l.client.runtime.PluginManager;
import com.p.l.parcel.PInstallResult;
import com.p.l.parcel.PInstalledApkInfo;
import com.p.l.parcel.PStacktraceElement;
import com.p.l.server.pservice.pm.ClientManagerImpl;

import java.util.List;

/**
 * Operations available to both in-process and remote callers; every method can throw
 * RemoteException when it goes through the proxy and the transaction fails.
 */
public interface ClientManager extends IInterface {

    /**
     * Sent as code 18; the stub writes the int unchanged.
     */
    int getClientVersion() throws RemoteException;

     /**
      * Sent as code 7 with the string first and the int second; a null result travels as a single
      * 0 int.
      */
     PInstallResult installApp(String apkPath, int flags) throws RemoteException;

     /**
      * Sent as code 14; the reply is a typed list of PInstalledApkInfo.
      */
     List<PInstalledApkInfo> getInstalledApkList(int type, int flag) throws RemoteException;

     /**
      * Sent as code 24; the reply is a strong binder or null, turned back into a listener with
      * PAppRequestListenerStub.asInterface.
      */
     PAppRequestListener getRequestListener() throws RemoteException;

     /**
      * Sent as code 4; the reply is an int array written with writeIntArray.
      */
     int[] getPackageUids(String pkg) throws RemoteException;

     /**
      * Sent as code 11; both the enabled argument and the boolean result travel as ints 1 or 0.
      */
     boolean setPackageEnabled(String pkg, boolean enabled) throws RemoteException;

     /**
      * Sent as code 10; the answer is 1 for true and 0 for false.
      */
     boolean isPackageInstalled(String pkg) throws RemoteException;

     /**
      * Sent as code 3, with pid written before name.
      */
     boolean isProcessRunning(int pid, String name) throws RemoteException;

     /**
      * Sent as code 29; the stacktrace is optional and is preceded by a presence int.
      */
     void reportCrash(String pkg, String name, String msg, PStacktraceElement stacktrace) throws RemoteException;

     /**
      * Sent as code 16; the answer is 1 or 0.
      */
     boolean isAppRunning(String pkg) throws RemoteException;

     /**
      * Sent as code 5, with pkg before userId; a missing entry comes back as null.
      */
     PInstalledApkInfo getInstalledApkInfo(String pkg, int userId) throws RemoteException;

     /**
      * Sent as code 12; the reply is a typed list for that user.
      */
     List<PInstalledApkInfo> getApkListForUser(int userId) throws RemoteException;

    /**
     * Server-side base: a subclass supplies the methods, and onTransact turns incoming parcels
     * into calls on them. Codes that cast to ClientManagerImpl throw ClassCastException for any
     * other subclass.
     */
    abstract class ClientManagerStub extends Binder implements ClientManager {

        public ClientManagerStub() {
            // Registering this object under the descriptor lets queryLocalInterface find it, so
            // same-process callers skip parceling entirely.
            this.attachInterface(this, "com.p.l.interfaces.IClientManager");
        }

        /**
         * Returns null for a null binder, the local object when the binder belongs to this
         * process, and a new proxy otherwise.
         */
        public static ClientManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface c = obj.queryLocalInterface("com.p.l.interfaces.IClientManager");
                // The instanceof check keeps a different type registered under the same descriptor
                // from being cast; in that case the binder is wrapped in a proxy instead.
                return c != null && c instanceof ClientManager ? (ClientManager) c : new ClientManagerProxy(obj);
            }
        }

        public static final int defaultFlags = 0;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every handled code returns true after writing its reply. The first read in each case
            // must be enforceInterface, and the reads after it must follow the order the sender
            // wrote.
            switch (code) {
                // Code 1 reads one package name, stops that app through ClientManagerImpl and
                // replies with only the no-exception header.
                case 1: {
                    // enforceInterface throws SecurityException when the caller's token does not
                    // match the descriptor, so mismatched clients never reach the implementation.
                    data.enforceInterface("com.p.l.interfaces.IClientManager");
                    String pkg = data.readString();
                    ((ClientManagerImpl) this).killApp(pkg);
                    // The no-exception header must precede any result, because the proxy calls
                    // readException before reading values.
                    reply.writeNoException();
                    return true;
                }
                // Code 2 takes no arguments and stops every app through ClientManagerImpl.
                case 2: {
                    data.enforceInterface("com.p.l.interfaces.IClientManager");
                    ((ClientManagerImpl) this).killAllApps();
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.p.l.interfaces.IClientManager");
                    int pid = data.readInt();
                    String name = data.readString();

                    boolean running = this.isProcessRunning(pid, name);
                    reply.writeNoException();
                    // Booleans travel as ints: true becomes 1 and false becomes 0, and the proxy
                    // treats any nonzero value as true.
                    reply.writeInt(running ? 1 : 0);
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.p.l.interfaces.IClientManager");
                    String pkg = data.readString();
                    int[] result = this.getPackageUids(pkg);
                    reply.writeNoException();
                    // writeIntArray also accepts null, writing a length of -1; createIntArray on
                    // the other side then yields null.
                    reply.writeIntArray(result);
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.p.l.interfaces.IClientManager");
                    String pkg = data.readString();
                    int userId = data.readInt();
                    PInstalledApkInfo info = this.getInstalledApkInfo(pkg, userId);
                    reply.writeNoException();
                    // A presence int comes before the parcelable, so the proxy knows whether to
                    // read one. For example, a found entry writes 1 followed by its fields, and a
                    // missing one writes only 0.
                    if (info != null) {
                        reply.writeInt(1);
                        // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, marking the object as a return
                        // value.
                        info.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Code 6 reads one package name and uninstalls it through ClientManagerImpl;
                // nothing is returned.
                case 6: {
                    data.enforceInterface("com.p.l.interfaces.IClientManager");
                    String pkg = data.readString();
                    ((ClientManagerImpl) this).uninstallApp(pkg);
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    data.enforceInterface("com.p.l.interfaces.IClientManager");
                    String pkg = data.readString();
                    int userId = data.readInt();
                    // The string and int are read in the same order the proxy writes them at code
                    // 7, and they are passed to installApp positionally.
                    PInstallResult result = this.installApp(pkg, userId);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Code 8 reads userId before pkg, the reverse of code 5, so a sender must follow
                // the order of each code individually.
                case 8: {
                    data.enforceInterface("com.p.l.interfaces.IClientManager");
                    int userId = data.readInt();
                    String pkg = data.readString();
                    // Any nonzero int reads as true.
                    boolean hidden = data.readInt() != 0;
                    ((ClientManagerImpl) this).setPackageHidden(userId, pkg, hidden);
                    reply.writeNoException();
                    return true;
                }
                case 9: {
                    data.enforceInterface("com.p.l.interfaces.IClientManager");
                    int userId = data.readInt();
                    String pkg = data.readString();
                    // Code 9 uses the same userId-then-pkg order as code 8.
                    boolean installed = ((ClientManagerImpl) this).isAppInstalledForUser(userId, pkg);
                    reply.writeNoException();
                    reply.writeInt(installed ? 1 : 0);
                    return true;
                }
                case 10: {
                    data.enforceInterface("com.p.l.interfaces.IClientManager");
                    String pkg = data.readString();
                    boolean installed = this.isPackageInstalled(pkg);
                    reply.writeNoException();
                    reply.writeInt(installed ? 1 : 0);
                    return true;
                }
                case 11: {
                    data.enforceInterface("com.p.l.interfaces.IClientManager");
                    String pkg = data.readString();
                    boolean enabled = data.readInt() != 0;
                    // The enabled flag and the result are both encoded as ints.
                    boolean result = this.setPackageEnabled(pkg, enabled);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 12: {
                    data.enforceInterface("com.p.l.interfaces.IClientManager");
                    int userId = data.readInt();
                    List<PInstalledApkInfo> apkListForUser = this.getApkListForUser(userId);
                    reply.writeNoException();
                    // writeTypedList writes each element with its own presence marker; the proxy
                    // rebuilds the list with createTypedArrayList.
                    reply.writeTypedList(apkListForUser);
                    return true;
                }
                case 13: {
                    data.enforceInterface("com.p.l.interfaces.IClientManager");
                    String pkg = data.readString();
                    int userId = data.readInt();
                    // Code 13 reads pkg before userId, like code 5.
                    boolean packageAvailable = ((ClientManagerImpl) this).isPackageAvailable(pkg, userId);
                    reply.writeNoException();
                    reply.writeInt(packageAvailable ? 1 : 0);
                    return true;
                }
                case 14: {
                    data.enforceInterface("com.p.l.interfaces.IClientManager");
                    int type = data.readInt();
                    int flag = data.readInt();

                    // Code 14 reads type, then flag, matching the proxy's write order.
                    List<PInstalledApkInfo> list = this.getInstalledApkList(type, flag);

                    reply.writeNoException();
                    reply.writeTypedList(list);
                    return true;
                }
                case 15: {
                    data.enforceInterface("com.p.l.interfaces.IClientManager");

                    // myPid reports the process hosting this stub, not the caller, so the reply
                    // tells a client which process serves it.
                    int pid = android.os.Process.myPid();

                    reply.writeNoException();
                    reply.writeInt(pid);
                    return true;
                }
                case 16: {
                    data.enforceInterface("com.p.l.interfaces.IClientManager");
                    String pkg = data.readString();

                    // Code 16 answers with 1 or 0.
                    boolean isRunning = this.isAppRunning(pkg);

                    reply.writeNoException();
                    reply.writeInt(isRunning ? 1 : 0);
                    return true;
                }
                case 17: {
                    data.enforceInterface("com.p.l.interfaces.IClientManager");
                    int pid = data.readInt();

                    ((ClientManagerImpl) this).killProcess(pid);

                    reply.writeNoException();
                    return true;
                }
                case 18: {
                    data.enforceInterface("com.p.l.interfaces.IClientManager");

                    // Code 18 writes the version int unchanged.
                    int version = this.getClientVersion();

                    reply.writeNoException();
                    reply.writeInt(version);
                    return true;
                }
                case 19: {
                    data.enforceInterface("com.p.l.interfaces.IClientManager");

                    int userId = data.readInt();
                    String pkg = data.readString();
                    boolean isEnable = ((ClientManagerImpl) this).isAppEnabled(userId, pkg);
                    reply.writeNoException();
                    reply.writeInt(isEnable ? 1 : 0);
                    return true;
                }
                case 20: {
                    data.enforceInterface("com.p.l.interfaces.IClientManager");

                    // The initialization state is an int written unchanged, not a 1/0 boolean
                    // mapping.
                    int isInit = ((ClientManagerImpl) this).isInitialized();

                    reply.writeNoException();
                    reply.writeInt(isInit);
                    return true;
                }
                case 21: {
                    data.enforceInterface("com.p.l.interfaces.IClientManager");

                    // readStrongBinder gives the caller's observer binder; asInterface wraps it in
                    // a proxy when it is remote and returns null when the caller sent null.
                    PackageObserver observer = PackageObserver.PackageObserverStub.asInterface(data.readStrongBinder());

                    ((ClientManagerImpl) this).registerPackageObserver(observer);

                    reply.writeNoException();

                    return true;
                }
                case 22: {
                    data.enforceInterface("com.p.l.interfaces.IClientManager");

                    // The listener arrives the same way as the observer in code 21, so a null
                    // binder clears to a null listener.
                    PAppRequestListener listener = PAppRequestListener.PAppRequestListenerStub.asInterface(data.readStrongBinder());

                    ((ClientManagerImpl) this).setRequestListener(listener);

                    reply.writeNoException();

                    return true;
                }
                case 23: {
                    data.enforceInterface("com.p.l.interfaces.IClientManager");

                    // The observer is rebuilt from the binder exactly as in code 21 before being
                    // passed to unregisterPackageObserver.
                    PackageObserver observer = PackageObserver.PackageObserverStub.asInterface(data.readStrongBinder());

                    ((ClientManagerImpl) this).unregisterPackageObserver(observer);

                    reply.writeNoException();

                    return true;
                }
                case 24: {
                    data.enforceInterface("com.p.l.interfaces.IClientManager");

                    IInterface listener = this.getRequestListener();

                    reply.writeNoException();
                    // A null listener is sent as a null binder, which the proxy's asInterface
                    // turns back into null.
                    reply.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    return true;
                }
                case 25: {
                    data.enforceInterface("com.p.l.interfaces.IClientManager");

                    ((ClientManagerImpl) this).releaseResources();

                    reply.writeNoException();

                    return true;
                }
                case 26: {
                    data.enforceInterface("com.p.l.interfaces.IClientManager");

                    // Code 26 answers with 1 or 0.
                    boolean supported = ((ClientManagerImpl) this).isSupported();

                    reply.writeNoException();
                    reply.writeInt(supported ? 1 : 0);
                    return true;
                }
                case 27: {
                    data.enforceInterface("com.p.l.interfaces.IClientManager");

                    // the package name is read but ignored; the answer is always 0
                    data.readString();

                    reply.writeNoException();
                    reply.writeInt(0);
                    return true;
                }
                case 28: {
                    data.enforceInterface("com.p.l.interfaces.IClientManager");

                    String pkg = data.readString();
                    // Starting with an empty array means a package the package manager cannot find
                    // still gets a normal reply, here an empty array.
                    String[] permissions = new String[0];
                    try {
                        // GET_PERMISSIONS makes getPackageInfo fill requestedPermissions; the
                        // lookup goes through PluginManager.getPackageManager().
                        permissions = PluginManager.getPackageManager().getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions;
                    } catch (PackageManager.NameNotFoundException e) {
                        // The missing-package case is only logged; the reply still carries the
                        // no-exception header.
                        e.printStackTrace();
                    }
                    reply.writeNoException();
                    reply.writeStringArray(permissions);
                    return true;
                }
                case 29: {
                    data.enforceInterface("com.p.l.interfaces.IClientManager");

                    String pkg = data.readString();
                    String name = data.readString();
                    String msg = data.readString();
                    PStacktraceElement stacktrace = null;
                    // The presence int mirrors the proxy's write: 1 is followed by a
                    // PStacktraceElement, and 0 means none.
                    if (data.readInt() != 0) {
                        stacktrace = PStacktraceElement.CREATOR.createFromParcel(data);
                    }

                    // The reply has no body; the caller only learns whether an exception occurred.
                    this.reportCrash(pkg, name, msg, stacktrace);

                    reply.writeNoException();

                    return true;
                }
                case 30: {
                    data.enforceInterface("com.p.l.interfaces.IClientManager");

                    // Code 30 reads the same userId, pkg and hidden layout as code 8 but goes to
                    // setPackageHiddenAsync.
                    int userId = data.readInt();
                    String pkg = data.readString();
                    boolean hidden = data.readInt() != 0;

                    ((ClientManagerImpl) this).setPackageHiddenAsync(userId, pkg, hidden);

                    return true;
                }
                // Answers the framework's descriptor query so a caller can identify which
                // interface this binder serves.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.p.l.interfaces.IClientManager");
                    return true;
                }
            }

            // Unrecognized codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the binder, so it returns this.
            return this;
        }

        /**
         * Client-side implementation. Each method marshals its arguments, runs a blocking
         * transaction on the remote binder and unmarshals the reply.
         */
        private static class ClientManagerProxy implements ClientManager {

            /**
             * The binder passed to asInterface; every call is sent through it, and asBinder
             * returns it.
             */
            private IBinder remote;

            ClientManagerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public PInstallResult installApp(String pkg, int userId) throws RemoteException {
                // Both parcels come from the shared pool and go back to it in finally, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                PInstallResult result;
                try {
                    _data.writeInterfaceToken("com.p.l.interfaces.IClientManager");
                    _data.writeString(pkg);
                    _data.writeInt(userId);
                    // Flags 0 make the call synchronous, so transact returns only after the stub
                    // has filled _reply.
                    if (!this.remote.transact(7, _data, _reply, 0)) {
                        int defaultFlags = ClientManagerStub.defaultFlags;
                    }

                    // readException rethrows any exception the stub reported and must come before
                    // reading results, matching writeNoException on the stub side.
                    _reply.readException();
                    // A leading 0 means the stub had no result; for example, a reply of 1 followed
                    // by fields yields a PInstallResult.
                    if (0 != _reply.readInt()) {
                        result = PInstallResult.CREATOR.createFromParcel(_reply);
                    } else {
                        result = null;
                    }
                } finally {
                    // The result object is built before recycling, so it does not depend on the
                    // recycled parcel.
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            @Override
            public List<PInstalledApkInfo> getInstalledApkList(int type, int flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                List result;
                try {
                    _data.writeInterfaceToken("com.p.l.interfaces.IClientManager");

                    _data.writeInt(type);
                    _data.writeInt(flag);

                    if (!remote.transact(14, _data, _reply, 0)) {
                        int defaultFlags = ClientManagerStub.defaultFlags;
                    }

                    _reply.readException();

                    // This mirrors the stub's writeTypedList; a list written as null comes back as
                    // null.
                    result = _reply.createTypedArrayList(PInstalledApkInfo.CREATOR);

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            @Override
            public PAppRequestListener getRequestListener() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                PAppRequestListener result;
                try {
                    _data.writeInterfaceToken("com.p.l.interfaces.IClientManager");
                    if (!this.remote.transact(24, _data, _reply, 0)) {
                        int defaultFlags = ClientManagerStub.defaultFlags;
                    }

                    _reply.readException();
                    // A null binder in the reply becomes a null listener.
                    result = PAppRequestListener.PAppRequestListenerStub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            @Override
            public int[] getPackageUids(String pkg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int[] result;
                try {
                    _data.writeInterfaceToken("com.p.l.interfaces.IClientManager");
                    _data.writeString(pkg);
                    if (!this.remote.transact(4, _data, _reply, 0)) {
                        int defaultFlags = ClientManagerStub.defaultFlags;
                    }

                    _reply.readException();
                    // createIntArray returns null if the stub wrote a null array.
                    result = _reply.createIntArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            @Override
            public boolean setPackageEnabled(String pkg, boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean result;
                try {
                    _data.writeInterfaceToken("com.p.l.interfaces.IClientManager");
                    _data.writeString(pkg);
                    _data.writeInt(enabled ? 1 : 0);
                    if (!this.remote.transact(11, _data, _reply, 0)) {
                        int defaultFlags = ClientManagerStub.defaultFlags;
                    }

                    _reply.readException();
                    // Any nonzero reply counts as true.
                    result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            @Override
            public boolean isPackageInstalled(String pkg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean result;
                try {
                    _data.writeInterfaceToken("com.p.l.interfaces.IClientManager");
                    _data.writeString(pkg);
                    if (!this.remote.transact(10, _data, _reply, 0)) {
                        int defaultFlags = ClientManagerStub.defaultFlags;
                    }

                    _reply.readException();
                    result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, so passing this proxy on hands over the same
                // remote object.
                return this.remote;
            }

            @Override
            public boolean isProcessRunning(int pid, String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean result;
                try {
                    _data.writeInterfaceToken("com.p.l.interfaces.IClientManager");
                    _data.writeInt(pid);
                    _data.writeString(name);
                    if (!this.remote.transact(3, _data, _reply, 0)) {
                        int defaultFlags = ClientManagerStub.defaultFlags;
                    }

                    _reply.readException();
                    result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            @Override
            public void reportCrash(String pkg, String processName, String msg, PStacktraceElement stacktrace) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.p.l.interfaces.IClientManager");
                    _data.writeString(pkg);
                    _data.writeString(processName);
                    _data.writeString(msg);
                    // The presence int tells the stub whether a PStacktraceElement follows; flags
                    // 0 mark it as an argument rather than a return value.
                    if (stacktrace != null) {
                        _data.writeInt(1);
                        stacktrace.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!this.remote.transact(29, _data, _reply, 0)) {
                        int defaultFlags = ClientManagerStub.defaultFlags;
                    }
                    // No value comes back, but readException still surfaces any exception thrown
                    // by reportCrash on the stub side.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isAppRunning(String pkg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean result;
                try {
                    _data.writeInterfaceToken("com.p.l.interfaces.IClientManager");
                    _data.writeString(pkg);
                    if (!this.remote.transact(16, _data, _reply, 0)) {
                        int defaultFlags = ClientManagerStub.defaultFlags;
                    }

                    _reply.readException();
                    result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            @Override
            public PInstalledApkInfo getInstalledApkInfo(String pkg, int userId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                PInstalledApkInfo result;
                try {
                    _data.writeInterfaceToken("com.p.l.interfaces.IClientManager");
                    _data.writeString(pkg);

                    _data.writeInt(userId);

                    if (!this.remote.transact(5, _data, _reply, 0)) {
                        int defaultFlags = ClientManagerStub.defaultFlags;
                    }

                    _reply.readException();
                    if (0 != _reply.readInt()) {
                        result = PInstalledApkInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            @Override
            public int getClientVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken("com.p.l.interfaces.IClientManager");
                    if (!this.remote.transact(18, _data, _reply, 0)) {
                        int defaultFlags = ClientManagerStub.defaultFlags;
                    }

                    _reply.readException();
                    // The int is returned exactly as the stub wrote it.
                    result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            @Override
            public List<PInstalledApkInfo> getApkListForUser(int userId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                List result;
                try {
                    _data.writeInterfaceToken("com.p.l.interfaces.IClientManager");
                    _data.writeInt(userId);
                    if (!this.remote.transact(12, _data, _reply, 0)) {
                        int defaultFlags = ClientManagerStub.defaultFlags;
                    }

                    _reply.readException();
                    // An empty list arrives as an empty list, and a null one as null.
                    result = _reply.createTypedArrayList(PInstalledApkInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }
        }
    }
}
