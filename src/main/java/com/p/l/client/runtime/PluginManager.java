/*
 * Gives the host one shared handle on the engine. startup must run first: it stores the host
 * context, gives the host ApplicationInfo a primary ABI, and starts the activity manager and
 * service hooks. Until then getContext is null and ActivityManagerService.getInstance has nothing
 * to return. Each query looks up the "app" or "package" binder by name on every call, turns it
 * into an interface, and calls it. A missing service or a RemoteException becomes false, null, an
 * empty list or an error result, so callers never see the remote failure.
 */
package com.p.l.client.runtime;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.app.service.interfaces.ClientManager;
import com.app.service.interfaces.IPPackageManager;
import com.p.l.client.hook.ServiceHooks;
import com.p.l.client.hook.ServiceManagerNative;
import com.p.l.parcel.PInstallResult;
import com.p.l.parcel.PInstalledApkInfo;
import com.p.l.server.pservice.activity.ActivityManagerService;
import com.p.l.server.pservice.activity.UICallBack;

import java.util.ArrayList;
import java.util.List;

import app.plugin.bridge.PluginHelper;
import rf.s.android.content.pm.ApplicationInfoL;

/**
 * The host's handle on the engine: starts it, and reaches its services (ClientManager "app",
 * IPPackageManager "package") through ServiceManagerNative.
 */
public class PluginManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final PluginManager INSTANCE = new PluginManager();

    /**
     * Volatile so that a context set by startup on one thread is seen by others. getPackageManager
     * and isCompatibleAbi dereference it, so they need startup to have run.
     */
    private volatile Context context;
    private String hostPackage;

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the engine for the host: keeps its context, gives the host's ApplicationInfo its
     * primary ABI when the system left it empty, and starts the activity manager with the UI's
     * callback (the other services start on the first "ensure_created" request).
     */
    public void startup(Context base, UICallBack callBack) {
        this.hostPackage = base.getPackageName();
        ApplicationInfo info = base.getApplicationInfo();
        // The field is filled in with the device's most preferred ABI only when the system left it
        // null or empty, for example "arm64-v8a". isCompatibleAbi later reads this value as the
        // host ABI.
        if (TextUtils.isEmpty(ApplicationInfoL.primaryCpuAbi.get(info))) {
            ApplicationInfoL.primaryCpuAbi.set(info, Build.SUPPORTED_ABIS[0]);
        }
        // Must be set before ActivityManagerService.init, which reads the context back through
        // PluginManager.getInstance().getContext().
        this.context = base;
        ActivityManagerService.init(callBack);
        PluginHelper.onEngineStarted();
        ServiceHooks.startup();
    }

    public Context getContext() {
        return context;
    }

    public String getPackageName() {
        return hostPackage;
    }

    /**
     * True in a process of an app of the space, false in the host's own processes.
     */
    public boolean isChildProcess() {
        // Application.getProcessName exists only from API 28. Below that the name is null, so the
        // method always returns false there.
        String processName = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        // Any process name with a colon counts, such as "pkg:remote". The host's main process name
        // has none.
        return processName != null && processName.contains(":");
    }

    public static android.content.pm.PackageManager getPackageManager() {
        return INSTANCE.context.getPackageManager();
    }

    private static ClientManager getClientManager() {
        // The binder is fetched anew on each call. Callers treat a null result as the engine not
        // running.
        return ClientManager.ClientManagerStub.asInterface(ServiceManagerNative.getService("app"));
    }

    private static IPPackageManager getPackageService() {
        return IPPackageManager.Stub.asInterface(ServiceManagerNative.getService("package"));
    }

    public boolean isInstalled(String packageName) {
        ClientManager clientManager = getClientManager();
        try {
            // A missing service and a failed call both read as "not installed".
            return clientManager != null && clientManager.isPackageInstalled(packageName);
        } catch (RemoteException e) {
            return false;
        }
    }

    /**
     * Unlike the other queries, this one lets RemoteException reach the caller. It asks for user 0
     * and returns null only when the service is missing.
     */
    public PackageInfo getPackageInfo(String packageName, int flags) throws RemoteException {
        IPPackageManager packageService = getPackageService();
        return packageService == null ? null : packageService.getPackageInfo(packageName, flags, 0);
    }

    public PInstalledApkInfo getPluginApkInfo(String packageName, int flags) {
        ClientManager clientManager = getClientManager();
        try {
            // Always asks for user 0.
            return clientManager == null ? null : clientManager.getInstalledApkInfo(packageName, 0);
        } catch (RemoteException e) {
            return null;
        }
    }

    public List<PInstalledApkInfo> getAllInstalledApks() {
        ClientManager clientManager = getClientManager();
        try {
            List<PInstalledApkInfo> list = clientManager == null ? null : clientManager.getInstalledApkList(0, 0);
            // Never returns null: a missing service, a null reply or a remote failure all give an
            // empty list.
            return list != null ? list : new ArrayList<PInstalledApkInfo>();
        } catch (RemoteException e) {
            return new ArrayList<>();
        }
    }

    public PInstallResult installPackage(String apkPath, int flags) {
        ClientManager clientManager = getClientManager();
        PInstallResult result = null;
        try {
            result = clientManager == null ? null : clientManager.installApp(apkPath, flags);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Never returns null. When there is no reply, the caller gets a result with isSuccess left
        // false and this error text.
        if (result == null) {
            result = new PInstallResult();
            result.error = "the engine is not running";
        }
        return result;
    }

    /**
     * Takes the app out of the space (ClientManager code 6); true when it was there.
     */
    public boolean uninstallPackage(String packageName, boolean b) {
        // The installed check does its own separate service lookup before the raw transaction
        // below.
        IBinder binder = ServiceManagerNative.getService("app");
        if (binder == null || !isInstalled(packageName)) {
            return false;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The call is built by hand as transaction code 6. The interface token must match the
            // descriptor the "app" service checks, or the call fails on the remote side.
            data.writeInterfaceToken("com.p.l.interfaces.IClientManager");
            data.writeString(packageName);
            binder.transact(6, data, reply, 0);
            // Rethrows any exception the service wrote into the reply. Only RemoteException is
            // caught here; any other rethrown exception reaches the caller after the finally
            // block.
            reply.readException();
            return true;
        } catch (RemoteException e) {
            return false;
        } finally {
            // Both parcels are recycled on every path, including early exceptions.
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Whether the device's copy of the app runs on the host's ABI (32 or 64 bit); true when the
     * app names no ABI.
     */
    public boolean isCompatibleAbi(String packageName) {
        String abi;
        try {
            // Reads from the device's system package manager, not the space's. An app absent from
            // the device counts as compatible.
            abi = ApplicationInfoL.primaryCpuAbi.get(context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return true;
        }
        if (TextUtils.isEmpty(abi)) {
            return true;
        }
        // This is normally the value startup set. The fallback covers a host ApplicationInfo that
        // still has no ABI.
        String hostAbi = ApplicationInfoL.primaryCpuAbi.get(context.getApplicationInfo());
        if (TextUtils.isEmpty(hostAbi)) {
            hostAbi = Build.SUPPORTED_ABIS[0];
        }
        // Only bitness is compared. For example, app "armeabi-v7a" and host "arm64-v8a" give
        // false, while "x86_64" and "arm64-v8a" both contain "64" and give true.
        return abi.contains("64") == hostAbi.contains("64");
    }

    /**
     * Launches the app of the space in it; false when it is not installed or has no launcher
     * activity.
     */
    public boolean launchPackage(String packageName) {
        if (!isInstalled(packageName)) {
            return false;
        }
        // Always launches for user 0. It needs startup to have created the activity manager.
        return ActivityManagerService.getInstance().launchPackage(packageName, 0);
    }
}
