/*
 * Fetches package, component and resolve data from a package service binder and adjusts it for the
 * running app. fixPackageInfo, fixComponentInfo and fixResolveInfo each end in fixAppInfo, which
 * fills split source dirs and names, sets the uid the service reports, forces enabled and, on API
 * 28 and 29, supplies empty split dependencies. The service stub is cached, refetched when its
 * binder dies in a non-child process, and linked to a death recipient that kills dual apps. Remote
 * failures either return null or are reported and rethrown as a NullPointerException through throw
 * null.
 */
package com.p.l.client.hook;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.google.firebase.p.HookUtils;
import com.p.l.a.util.IoUtils;
import com.p.l.client.ClientCore;
import com.p.l.client.common.ErrorReporter;
import com.p.l.client.runtime.PluginManager;
import com.p.l.os.PackageDirs;
import com.app.service.interfaces.IPPackageManager;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

import rf.s.android.content.pm.ApplicationInfoO;

public class PackageFixer {
    /**
     * Eagerly built singleton; fixAppInfo uses it for uid lookups.
     */
    private static final PackageFixer INSTANCE = new PackageFixer();
    /**
     * Cached package service stub; set only by getPackageService.
     */
    private IPPackageManager packageService;

    /**
     * A null info logs a stack trace under 'fixAppNone' and is left alone; before an application
     * is bound nothing changes. Split data is filled only when missing, source dirs from API 19
     * and names from API 26, both derived from sourceDir. The uid comes from the package service
     * with 0 passed as the user id, so a remote failure surfaces here as a NullPointerException.
     */
    public static void fixAppInfo(ApplicationInfo info) {
        if (info == null) {
            Log.e("fixAppNone", Log.getStackTraceString(new Exception()));
            return;
        }
        if (ClientCore.getInstance().getCurrentApplication() == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int version = Build.VERSION.SDK_INT;
            if (info.splitSourceDirs == null) {
                info.splitSourceDirs = HookUtils.getSplitSourceDirs(info.sourceDir);
            }
            if (version >= Build.VERSION_CODES.O && info.splitNames == null) {
                info.splitNames = HookUtils.getSplitNames(info.sourceDir);
            }
        }
        int uid = INSTANCE.getPackageUid(info.packageName, 0);
        if (info.uid != uid) {
            info.uid = uid;
        }
        // enabled is forced true whatever the service returned.
        info.enabled = true;
        fixSplitInfo(info);
    }

    /**
     * Only on API 28 and 29: when split names exist, isolated split loading is requested and
     * splitDependencies is null, an empty SparseArray is stored so the field reads as an empty map
     * instead of null; other cases are untouched.
     */
    public static void fixSplitInfo(ApplicationInfo info) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q || Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            boolean requestsIsolatedSplitLoading = ApplicationInfoO.requestsIsolatedSplitLoading.get(info);
            String[] splitNames = ApplicationInfoO.splitNames.get(info);
            SparseArray<int[]> splitDependencies = ApplicationInfoO.splitDependencies.get(info);
            if (!HookUtils.isEmpty(splitNames) && requestsIsolatedSplitLoading && splitDependencies == null) {
                splitDependencies = new SparseArray<int[]>();
                ApplicationInfoO.splitDependencies.set(info, splitDependencies);
            }
        }
    }

    public static PackageFixer getInstance() {
        return INSTANCE;
    }

    /**
     * For example, userId 0 gives "<host data dir>/pb/data/user/0/.essettings" (PackageDirs).
     */
    public static String getSettingsPath(int userId) {
        // Locale.ENGLISH keeps %d in ASCII digits whatever the default locale is.
        return String.format(Locale.ENGLISH, "%s/user/%d/%s",
                PackageDirs.getDataDir().getPath(), userId,
                ".essettings");
    }

    /**
     * Only the embedded applicationInfo is fixed; the component's own fields stay as the service
     * returned them.
     */
    void fixComponentInfo(ComponentInfo info) {
        if (info == null) {
            return;
        }
        fixAppInfo(info.applicationInfo);
    }

    void fixComponentInfos(ComponentInfo[] infos) {
        if (infos == null || infos.length == 0) {
            return;
        }
        for (ComponentInfo info : infos) {
            fixComponentInfo(info);
        }
    }

    /**
     * Instrumentation is cleared and each component array fixed. Missing split names come from
     * PluginManager when sourceDir lies under '/pb/data/app/', otherwise they are parsed from
     * sourceDir; a PluginManager failure is printed and leaves them null.
     */
    public void fixPackageInfo(PackageInfo info) {
        if (info == null) {
            IoUtils.logVerbose("fixPackage", " package info null ");
        } else {
            fixAppInfo(info.applicationInfo);
            info.instrumentation = null;
            if (info.activities != null)
                fixComponentInfos(info.activities);
            if (info.receivers != null)
                fixComponentInfos(info.receivers);
            if (info.services != null)
                fixComponentInfos(info.services);
            if (info.providers != null)
                fixComponentInfos(info.providers);
            if (info.splitNames == null) {
                if (info.applicationInfo.sourceDir.contains("/pb/data/app/")) {
                    try {
                        PackageInfo packageInfo = PluginManager.getInstance().getPackageInfo(info.packageName, 0);
                        if (packageInfo != null) {
                            info.splitNames = packageInfo.splitNames;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    info.splitNames = HookUtils.getSplitNames(info.applicationInfo.sourceDir);
                }
            }
        }
    }

    /**
     * Fixes the applicationInfo of whichever of the activity, provider and service infos are set;
     * more than one can be fixed.
     */
    public void fixResolveInfo(ResolveInfo info) {
        if (info == null) {
            return;
        }
        if (info.activityInfo != null) {
            fixAppInfo(info.activityInfo.applicationInfo);
        }
        if (info.providerInfo != null) {
            fixAppInfo(info.providerInfo.applicationInfo);
        }
        if (info.serviceInfo != null) {
            fixAppInfo(info.serviceInfo.applicationInfo);
        }
    }

    public void fixResolveInfos(Collection<ResolveInfo> infos) {
        if (infos == null || infos.size() == 0) {
            return;
        }
        for (ResolveInfo info : infos) {
            fixResolveInfo(info);
        }
    }

    /**
     * Unlike most getters here, the ActivityInfo is returned without fixAppInfo. A RemoteException
     * is reported and rethrown as a NullPointerException via throw null.
     */
    public ActivityInfo getActivityInfo(ComponentName className, int flags, int userId) {
        try {
            return getPackageService().getActivityInfo(className, flags, userId);
        } catch (RemoteException e) {
            ErrorReporter.report(e);
            throw null;
        }
    }

    /**
     * A remote failure returns null without reporting.
     */
    public ApplicationInfo getApplicationInfo(String packageName, int flags, int userId) {
        try {
            ApplicationInfo info = getPackageService().getApplicationInfo(packageName, flags, userId);
            if (info != null) {
                fixAppInfo(info);
            } else {
                IoUtils.logVerbose("getAppInfo", " info ret null for " + packageName);
            }
            return info;
        } catch (RemoteException e) {
            return null;
        }
    }

    /**
     * The list is unwrapped with getList and each PackageInfo fixed in place; a remote failure is
     * reported and surfaces as a NullPointerException.
     */
    public List<PackageInfo> getInstalledPackages(int flags, int userId) {
        try {
            List<PackageInfo> packageInfos = getPackageService().getInstalledPackages(flags, userId).getList();
            if (packageInfos != null && packageInfos.size() != 0) {
                for (PackageInfo info : packageInfos) {
                    fixPackageInfo(info);
                }
            }
            return packageInfos;
        } catch (RemoteException e) {
            ErrorReporter.report(e);
            throw null;
        }
    }

    /**
     * Synchronized on the instance. Refetches the 'package' stub when none is cached or, outside a
     * child process, its binder is dead. A null result is retried once, and if still null the
     * process exits with status -1. Each refetch links a new death recipient that asks the
     * activity service to kill dual apps with a null argument; a link failure is printed and the
     * stub is still returned.
     */
    public synchronized IPPackageManager getPackageService() {
        if (packageService == null || (!PluginManager.getInstance().isChildProcess() && !packageService.asBinder().isBinderAlive())) {
            synchronized (PackageFixer.class) {
                packageService = IPPackageManager.Stub.asInterface(ServiceManagerNative.getService("package"));
            }
            try {
                if (packageService == null) {
                    packageService = IPPackageManager.Stub.asInterface(ServiceManagerNative.getService("package"));
                    if (packageService == null) {
                        System.exit(-1);
                        return null;
                    }
                }
                packageService.asBinder().linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        IoUtils.logDebug("P-DEBUG", "PPackageManagerService died, try kill all dual apps");
                        try {
                            ActivityManagerProxy.getInstance().getActivityService().killDualApps(null);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return packageService;
    }

    public PackageInfo getPackageInfo(String packageName, int flags, int userId) {
        try {
            // Bit 0x400000 is swapped for 0x10000 before any lookup: flags 0x400040 become 0x40,
            // then 0x10040.
            boolean signature = (flags & 0x400000) != 0;
            if (signature) {
                flags &= ~0x400000;
                flags |= 0x10000;
            }
            final String hostPackageName = ClientCore.getInstance().getHostPackageName();
            // For the three listed host package names, a request for the listed package is
            // answered from PluginManager: null when it has no plugin apk info, else its
            // PackageInfo without fixPackageInfo; only a null PackageInfo falls through to the
            // service.
            if ("com.imo.android.imoim".equals(hostPackageName) ||
                    "com.imo.android.imoimbeta".equals(hostPackageName) ||
                    "com.facebook.katana".equals(hostPackageName)
            ) {
                if (("com.facebook.katana".equals(packageName))) {
                    if(PluginManager.getInstance().getPluginApkInfo(packageName, 0) == null){
                        return null;
                    }
                    PackageInfo hostPkgInfo = PluginManager.getInstance().getPackageInfo(packageName, flags);
                    if (hostPkgInfo != null) {
                        return hostPkgInfo;
                    }
                }
            }
            PackageInfo packageInfo = getPackageService().getPackageInfo(packageName, flags, userId);
            // fixPackageInfo accepts null, logging it, so a missing package returns null here.
            fixPackageInfo(packageInfo);
            return packageInfo;
        } catch (RemoteException e) {
            ErrorReporter.report(e);
            throw null;
        }
    }

    /**
     * Called from fixAppInfo, so its NullPointerException on remote failure also propagates out of
     * the fix methods and the getters that use them.
     */
    public int getPackageUid(String packageName, int userId) {
        try {
            return getPackageService().getPackageUid(packageName, userId);
        } catch (RemoteException e) {
            ErrorReporter.report(e);
            throw null;
        }
    }

    /**
     * A remote failure is reported and rethrown as a NullPointerException.
     */
    public String[] getPackagesForUid(int uid) {
        try {
            return getPackageService().getPackagesForUid(uid);
        } catch (RemoteException e) {
            ErrorReporter.report(e);
            throw null;
        }
    }

    /**
     * Looks up by ComponentName through getProviderInfoForComponent; a remote failure returns null
     * without reporting.
     */
    public ProviderInfo getProviderInfo(ComponentName componentName, int flags, int userId) {
        try {
            ProviderInfo info = getPackageService().getProviderInfoForComponent(componentName, flags, userId);
            fixComponentInfo(info);
            return info;
        } catch (RemoteException e) {
            return null;
        }

    }

    /**
     * A remote failure is reported and rethrown as a NullPointerException, unlike the provider and
     * service lookups.
     */
    public ActivityInfo getReceiverInfo(ComponentName componentName, int flags, int userId) {
        try {
            ActivityInfo info = getPackageService().getReceiverInfo(componentName, flags, userId);
            fixComponentInfo(info);
            return info;
        } catch (RemoteException e) {
            ErrorReporter.report(e);
            throw null;
        }
    }

    /**
     * A remote failure returns null without reporting.
     */
    public ServiceInfo getServiceInfo(ComponentName componentName, int flags, int userId) {
        try {
            ServiceInfo info = getPackageService().getServiceInfo(componentName, flags, userId);
            fixComponentInfo(info);
            return info;
        } catch (RemoteException e) {
            return null;
        }
    }

    public boolean isPackageAvailable(int userId, String packageName) {
        try {
            return getPackageService().isPackageAvailable(userId, packageName);
        } catch (RemoteException e) {
            ErrorReporter.report(e);
            throw null;
        }
    }

    public List<ProviderInfo> queryProviders(String processName, int uid, int flags) {
        try {
            List<ProviderInfo> infos = getPackageService().getProvidersForPackage(processName, uid, flags).getList();
            // The array copy holds the same ProviderInfo objects, so fixing it updates the
            // returned list's entries. Only RemoteException is caught here.
            fixComponentInfos(infos.toArray(new ProviderInfo[0]));
            return infos;
        } catch (RemoteException e) {
            return null;
        }
    }

    /**
     * A remote failure is printed and null returned.
     */
    public List<ResolveInfo> queryIntentActivities(Intent intent, String resolvedType, int flags, int userId) {
        try {
            List<ResolveInfo> infos = getPackageService().queryIntentActivities(intent, resolvedType, flags, userId);
            fixResolveInfos(infos);
            return infos;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Resolves by name through the service's getProviderInfo; any exception, including a
     * NullPointerException from fixAppInfo's uid lookup, yields null.
     */
    public ProviderInfo resolveContentProvider(String name, int flags, int userId) {
        try {
            ProviderInfo info = getPackageService().getProviderInfo(name, flags, userId);
            fixComponentInfo(info);
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
