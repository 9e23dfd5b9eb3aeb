/*
 * Keeps the registry of apps installed into the space in an insertion-ordered map, mirrors each
 * package into PackageManagerService, and rewrites the whole registry to a parcel file after every
 * install or removal. The constructor publishes itself as the singleton and then loads that file,
 * so PackageManagerService must already exist by then, because each loaded package is added to it.
 * Installs and removals change the map, kill running processes through ActivityManagerService and
 * save, all while holding the lock on installed; observers are told after that lock is released.
 * Per-user visibility lives in PackageManagerService, while the enabled flag lives here in memory
 * only.
 */
package com.p.l.server.pservice.pm;

import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.os.Process;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.app.service.interfaces.ClientManager;
import com.app.service.interfaces.PAppRequestListener;
import com.app.service.interfaces.PackageObserver;
import com.notification.cache.NotificationService;
import com.p.l.a.util.IoUtils;
import com.p.l.client.runtime.PluginManager;
import com.p.l.os.PackageDirs;
import com.p.l.parcel.PInstallResult;
import com.p.l.parcel.PInstalledApkInfo;
import com.p.l.parcel.PStacktraceElement;
import com.p.l.server.pservice.activity.ActivityManagerService;
import com.p.l.server.pservice.pm.parser.PPackage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The host's front door to the engine: installs apps into the space and removes them, lists them,
 * keeps their state per user, and kills their processes. The installed apps are kept in
 * "packages.ini" under PackageDirs, so they survive a restart of the engine.
 */
public class ClientManagerImpl extends ClientManager.ClientManagerStub {
    private static final String TAG = "ClientManager";
    private static final int CLIENT_VERSION = 1;
    /**
     * Set by the constructor, so getInstance returns null until a ClientManagerImpl has been
     * built; volatile so other threads see the assignment.
     */
    private static volatile ClientManagerImpl instance;

    /**
     * Installed apps by package name; the LinkedHashMap keeps install order, which is the order
     * savePackages writes and the list methods return. Guarded by synchronizing on the map itself.
     */
    private final Map<String, PInstalledApkInfo> installed = new LinkedHashMap<>();
    /**
     * Packages switched off with setPackageEnabled; only names already in installed are added, and
     * uninstallApp drops the name. Guarded by the installed lock and never written to
     * packages.ini.
     */
    private final Set<String> disabledPackages = new HashSet<>();
    /**
     * Package observers; RemoteCallbackList drops an entry when its remote process dies.
     */
    private final RemoteCallbackList<PackageObserver> observers = new RemoteCallbackList<>();
    /**
     * Held as given; getRequestListener returns null until setRequestListener runs.
     */
    private PAppRequestListener requestListener;

    public ClientManagerImpl() {
        // Assigned before loadPackages, so getInstance returns this object even when loading fails
        // part way.
        instance = this;
        loadPackages();
    }

    public static ClientManagerImpl getInstance() {
        return instance;
    }

    /**
     * The pid of the host's UI process, which the engine's services share.
     */
    public int getHostPid() {
        // Process.myPid gives the pid of the process this object lives in, not that of a remote
        // caller.
        return Process.myPid();
    }

    private PackageManagerService pms() {
        // Looked up on every call rather than cached, so it follows whichever
        // PackageManagerService was constructed last, and is null before one exists.
        return PackageManagerService.getInstance();
    }

    /**
     * The file holds a count followed by pairs of PInstalledApkInfo and PackageInfo parcels, the
     * layout savePackages writes, so both methods must keep the same order. A missing file means
     * nothing is installed; any failure is logged and the packages read before it stay loaded.
     */
    private void loadPackages() {
        File file = PackageDirs.getDataFile("packages.ini");
        if (!file.exists()) {
            return;
        }
        Parcel parcel = Parcel.obtain();
        try (FileInputStream in = new FileInputStream(file)) {
            // The whole file is read in one call; read is the number of bytes actually filled, and
            // only that many are unmarshalled.
            byte[] bytes = new byte[(int) file.length()];
            int read = in.read(bytes);
            parcel.unmarshall(bytes, 0, read);
            // unmarshall leaves the position at the end of the data, so it is rewound before the
            // count is read.
            parcel.setDataPosition(0);
            int count = parcel.readInt();
            for (int i = 0; i < count; i++) {
                PInstalledApkInfo info = PInstalledApkInfo.CREATOR.createFromParcel(parcel);
                // The stored PackageInfo already points at the copy under PackageDirs, because
                // installApp rewrote its source dirs before saving.
                PPackage pkg = new PPackage(PackageInfo.CREATOR.createFromParcel(parcel));
                installed.put(info.packageName, info);
                // Each loaded package is also registered with PackageManagerService, which
                // allocates its uid.
                pms().addPackage(pkg);
            }
        } catch (Exception e) {
            IoUtils.logFatal(TAG, "failed to read the installed packages: %s", e);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Replaces the file with every entry of installed, in map order, each followed by the
     * PackageInfo PackageManagerService holds for it. Callers hold the installed lock; failures
     * are only logged.
     */
    private void savePackages() {
        Parcel parcel = Parcel.obtain();
        try (FileOutputStream out = new FileOutputStream(PackageDirs.getDataFile("packages.ini"))) {
            parcel.writeInt(installed.size());
            for (PInstalledApkInfo info : installed.values()) {
                info.writeToParcel(parcel, 0);
                // Relies on every installed package also being in PackageManagerService, which
                // loadPackages, installApp and uninstallApp keep by changing both together.
                pms().getPPackage(info.packageName).packageInfo.writeToParcel(parcel, 0);
            }
            out.write(parcel.marshall());
        } catch (IOException e) {
            IoUtils.logFatal(TAG, "failed to save the installed packages: %s", e);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * The lock on observers keeps two broadcasts from overlapping, which RemoteCallbackList does
     * not allow; a RemoteException from one observer is printed and the rest still get the call.
     */
    private void notifyObservers(boolean installedNow, String packageName) {
        synchronized (observers) {
            int count = observers.beginBroadcast();
            for (int i = 0; i < count; i++) {
                try {
                    if (installedNow) {
                        observers.getBroadcastItem(i).onPackageInstalled(packageName);
                    } else {
                        observers.getBroadcastItem(i).onPackageRemoved(packageName);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // finishBroadcast must follow every beginBroadcast, or the next broadcast fails.
            observers.finishBroadcast();
        }
    }

    @Override
    public int getClientVersion() {
        return CLIENT_VERSION;
    }

    /**
     * Installs the APK at the path into the space, or replaces the installed copy of its package.
     */
    @Override
    public PInstallResult installApp(String apkPath, int flags) {
        PInstallResult result = new PInstallResult();
        // A null path is handled as a failed parse, so both end with only error set and isSuccess
        // left unset.
        PPackage pkg = apkPath == null ? null : PPackage.parse(PluginManager.getInstance().getContext(), apkPath);
        if (pkg == null) {
            result.error = "not an apk: " + apkPath;
            return result;
        }
        // The package name is reported even when the copy below fails.
        result.packageName = pkg.packageName;
        File source = new File(apkPath);
        // The APK is copied to the package's own location in the space, so later changes to the
        // source file don't touch the installed app.
        File target = PackageDirs.getPackageApk(pkg.packageName);
        try {
            IoUtils.copyFile(source, target);
        } catch (IOException e) {
            result.error = "failed to copy " + apkPath + ": " + e.getMessage();
            return result;
        }
        pkg.packageInfo = pkg.copyPackageInfo(); // the system's record of the APK stays as it is
        // Both source dirs point at the copy, so code and resources load from the space's APK
        // rather than from apkPath.
        pkg.packageInfo.applicationInfo.sourceDir = target.getPath();
        pkg.packageInfo.applicationInfo.publicSourceDir = target.getPath();
        // The lookup, kill, map update, PackageManagerService update and save run under one lock,
        // so two installs of the same package can't interleave.
        synchronized (installed) {
            PInstalledApkInfo info = installed.get(pkg.packageName);
            // Reinstall: the old version's processes are killed and the existing entry is reused,
            // keeping its installTime; only a first install stamps the current time.
            if (info != null) {
                killApp(pkg.packageName);
            } else {
                info = new PInstalledApkInfo();
                info.packageName = pkg.packageName;
                info.installTime = System.currentTimeMillis();
                installed.put(pkg.packageName, info);
            }
            info.apkPath = target.getPath();
            info.installFlags = flags;
            // addPackage replaces the previous PPackage of that name and must run before
            // savePackages, which reads the PackageInfo back from PackageManagerService.
            pms().addPackage(pkg);
            savePackages();
        }
        result.isSuccess = true;
        // Observers are notified outside the installed lock, for a first install and a replacement
        // alike.
        notifyObservers(true, pkg.packageName);
        return result;
    }

    /**
     * Returns at once for a package not in installed. Otherwise the kill, the removal from
     * PackageManagerService and disabledPackages, and the save happen under the installed lock;
     * file deletion, notification cleanup and observers follow after it.
     */
    public void uninstallApp(String packageName) {
        synchronized (installed) {
            if (installed.remove(packageName) == null) {
                return;
            }
            killApp(packageName);
            pms().removePackage(packageName);
            disabledPackages.remove(packageName);
            savePackages();
        }
        // Deletes the whole parent directory of the APK path, not only the APK file.
        deleteDir(PackageDirs.getPackageApk(packageName).getParentFile());
        // Only user 0's data dir is deleted here.
        deleteDir(PackageDirs.getUserDataDir(0, packageName));
        // NotificationService may not exist yet, so it is checked before its notifications for
        // user 0 are cancelled.
        if (NotificationService.getInstance() != null) {
            NotificationService.getInstance().cancelForPackage(0, packageName, true);
        }
        notifyObservers(false, packageName);
    }

    /**
     * Deletes children before their directory, since File.delete fails on a non-empty directory.
     * listFiles returns null for a plain file or a missing path, which ends the recursion; a
     * failed delete is ignored.
     */
    private static void deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }

    @Override
    public List<PInstalledApkInfo> getInstalledApkList(int type, int flag) {
        synchronized (installed) {
            // A copy taken under the lock, holding every installed app in install order whatever
            // its per-user visibility.
            return new ArrayList<>(installed.values());
        }
    }

    @Override
    public PAppRequestListener getRequestListener() {
        return requestListener;
    }

    public void setRequestListener(PAppRequestListener listener) {
        this.requestListener = listener;
    }

    @Override
    public int[] getPackageUids(String packageName) {
        int uid = pms().getPackageUid(packageName, 0);
        // PackageManagerService gives -1 for an unknown package, which becomes an empty array;
        // otherwise it is the single uid for user 0.
        return uid < 0 ? new int[0] : new int[]{uid};
    }

    @Override
    public boolean setPackageEnabled(String packageName, boolean enabled) {
        // Returns false for a package not installed. Disabling also kills the app's processes;
        // enabling starts nothing. The state lasts until uninstall or until the engine restarts.
        synchronized (installed) {
            if (!installed.containsKey(packageName)) {
                return false;
            }
            if (enabled) {
                disabledPackages.remove(packageName);
            } else {
                disabledPackages.add(packageName);
                killApp(packageName);
            }
            return true;
        }
    }

    @Override
    public boolean isPackageInstalled(String packageName) {
        synchronized (installed) {
            return installed.containsKey(packageName);
        }
    }

    @Override
    public boolean isProcessRunning(int pid, String processName) {
        return ActivityManagerService.getInstance().isProcessRunning(pid, processName);
    }

    @Override
    public void reportCrash(String packageName, String processName, String msg, PStacktraceElement stacktrace) {
        // String.valueOf turns a null msg into the text "null" instead of throwing.
        StringBuilder text = new StringBuilder(String.valueOf(msg));
        // Rebuilds the trace in the usual Java layout: the exception class and message, then one
        // tab-indented "at" line per frame.
        if (stacktrace != null) {
            text.append('\n').append(stacktrace.exceptionClass).append(": ").append(stacktrace.message);
            for (StackTraceElement element : stacktrace.elements) {
                text.append("\n\tat ").append(element);
            }
        }
        // The crash is only logged; no process is killed here.
        Log.e(TAG, "crash of " + packageName + " in " + processName + ": " + text);
    }

    @Override
    public boolean isAppRunning(String packageName) {
        return ActivityManagerService.getInstance().isAppRunning(packageName);
    }

    @Override
    public PInstalledApkInfo getInstalledApkInfo(String packageName, int userId) {
        synchronized (installed) {
            // A hidden or unknown package gives null, even when installed still holds an entry for
            // it.
            return pms().isVisible(packageName, userId) ? installed.get(packageName) : null;
        }
    }

    @Override
    public List<PInstalledApkInfo> getApkListForUser(int userId) {
        // Filters installed by PackageManagerService's visibility for the user, keeping install
        // order.
        List<PInstalledApkInfo> list = new ArrayList<>();
        synchronized (installed) {
            for (PInstalledApkInfo info : installed.values()) {
                if (pms().isVisible(info.packageName, userId)) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    public void killApp(String packageName) {
        // installApp, uninstallApp and setPackageEnabled call this while holding the installed
        // lock.
        ActivityManagerService.getInstance().killApp(packageName);
    }

    public void killAllApps() {
        ActivityManagerService.getInstance().killAllApps();
    }

    public void killProcess(int pid) {
        ActivityManagerService.getInstance().killProcess(pid);
    }

    public void setPackageHidden(int userId, String packageName, boolean hidden) {
        pms().setPackageHidden(userId, packageName, hidden);
    }

    public void setPackageHiddenAsync(int userId, String packageName, boolean hidden) {
        setPackageHidden(userId, packageName, hidden);
    }

    public boolean isAppInstalledForUser(int userId, String packageName) {
        return pms().isVisible(packageName, userId);
    }

    public boolean isPackageAvailable(String packageName, int userId) {
        // Visibility is per user, but the enabled half reads disabledPackages, one set shared by
        // all users.
        return isAppInstalledForUser(userId, packageName) && isAppEnabled(userId, packageName);
    }

    public boolean isAppEnabled(int userId, String packageName) {
        synchronized (installed) {
            return installed.containsKey(packageName) && !disabledPackages.contains(packageName);
        }
    }

    public int isInitialized() {
        return 1;
    }

    public void registerPackageObserver(PackageObserver observer) {
        // Observers registered here get notifyObservers' calls until they are unregistered or
        // their process dies.
        observers.register(observer);
    }

    public void unregisterPackageObserver(PackageObserver observer) {
        observers.unregister(observer);
    }

    public void releaseResources() {
        // Kills every app process in the space; the installed list and its file are kept.
        killAllApps();
    }

    public boolean isSupported() {
        return true;
    }
}
