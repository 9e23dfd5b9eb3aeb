/*
 * Tracks the processes of apps in the space, keyed by process name and uid. The map is guarded by
 * locking the processes object itself. Every record takes the host's own pid, so ending an app
 * here only drops its record. launchPackage resolves the launcher activity, creates the process
 * record, then starts the activity through the host context. The kill and query methods all work
 * on a copy of the records taken under the lock. Notification, pending-intent and settings calls
 * are forwarded to their own stores.
 */
package com.p.l.server.pservice.activity;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.IIntentSender;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import com.notification.cache.NotificationService;
import com.p.l.client.env.check.HostPackageChecker;
import com.p.l.client.iohook.ProcessSignals;
import com.p.l.client.runtime.PluginManager;
import com.p.l.common.collection.CompactArrayMap;
import com.p.l.common.collection.IntArrayMap;
import com.p.l.parcel.PNotificationRecord;
import com.p.l.parcel.PPendingIntentData;
import com.p.l.server.pservice.pm.PackageManagerService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The activity manager of the space: the process records of its apps (by process name and uid),
 * their launch, and their end. Under one process (the host here) the apps' processes run in the
 * host's own pid, which is never signalled.
 */
public class ActivityManagerService {
    /**
     * Null until init runs; each init replaces it.
     */
    private static volatile ActivityManagerService instance;

    private final Context context;
    /**
     * Keyed by process name, then uid, through nested maps: CompactArrayMap from name to
     * IntArrayMap from uid to record.
     */
    private final KeyedSparseMap<ProcessRecord> processes = new KeyedSparseMap<>();
    /**
     * Activity tokens added and removed under this set's own lock.
     */
    private final Set<IBinder> activities = new HashSet<>();
    private final ProcessKiller processKiller;
    private final UICallBack uiCallBack;

    private ActivityManagerService(Context context, UICallBack uiCallBack) {
        this.context = context;
        this.uiCallBack = uiCallBack;
        this.processKiller = new ProcessKiller(context);
    }

    public static ActivityManagerService getInstance() {
        return instance;
    }

    /**
     * Starts the engine's activity manager anew, with no process, for the UI's callback
     * (PluginManager.startup).
     */
    public static synchronized void init(UICallBack uiCallBack) {
        // Replaces any earlier instance without ending its processes; the old records are simply
        // dropped.
        instance = new ActivityManagerService(PluginManager.getInstance().getContext(), uiCallBack);
    }

    /**
     * Launches the app of the space: resolves its launcher activity from the package manager's
     * record, starts its process record and the launch intent. False when the app has none.
     */
    public boolean launchPackage(String packageName, int userId) {
        PackageManagerService pms = PackageManagerService.getInstance();
        // For example, package "com.example" gives an implicit MAIN/LAUNCHER intent limited to
        // that package.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        ResolveInfo resolveInfo = pms == null ? null : pms.resolveIntent(intent, null, 0, userId);
        // A missing package manager and a package without a launcher activity both return false.
        if (resolveInfo == null) {
            return false;
        }
        ActivityInfo activityInfo = resolveInfo.activityInfo;
        // The process record is created before the activity starts.
        startProcess(activityInfo, pms.getPackageUid(packageName, userId));
        // The package is cleared and the resolved component set, so the intent names exactly one
        // activity.
        intent.setPackage(null);
        intent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
        return true;
    }

    private void startProcess(ActivityInfo activityInfo, int uid) {
        // Falls back to the package name when the activity declares no process name.
        String processName = activityInfo.processName != null ? activityInfo.processName : activityInfo.packageName;
        ProcessRecord record;
        synchronized (processes) {
            record = processes.get(processName, uid);
            if (record != null) {
                // A second start of the same name and uid returns here. The killer and the UI
                // callback then see only the first start of a process.
                return;
            }
            // The pid is always the host's own, whatever the uid.
            record = new ProcessRecord(activityInfo.applicationInfo, processName, uid, Process.myPid());
            record.packages.add(activityInfo.packageName);
            processes.put(processName, uid, record);
        }
        // Registered with the host's uid, not the record's uid.
        processKiller.addProcess(Process.myUid(), record.pid, processName);
        // The callback fires only for packages in HostPackageChecker.hostedPackages, and only when
        // a callback was given.
        if (HostPackageChecker.hostedPackages.contains(activityInfo.packageName) && uiCallBack != null) {
            uiCallBack.onGmsProcessStarted();
        }
    }

    private List<ProcessRecord> getProcessRecords() {
        // A copy taken under the lock, so callers can loop and call kill, which takes the lock
        // itself, without changing the map while iterating.
        List<ProcessRecord> list = new ArrayList<>();
        synchronized (processes) {
            CompactArrayMap<String, IntArrayMap<ProcessRecord>> map = processes.getMap();
            for (int i = 0; i < map.size(); i++) {
                IntArrayMap<ProcessRecord> byUid = map.valueAt(i);
                for (int j = 0; j < byUid.size(); j++) {
                    list.add(byUid.valueAt(j));
                }
            }
        }
        return list;
    }

    private void kill(ProcessRecord record) {
        synchronized (processes) {
            processes.remove(record.processName, record.uid);
        }
        // No signal goes to the host's own pid, which every record shown here carries.
        if (record.pid != Process.myPid()) {
            ProcessSignals.sendSignal(record.pid, Process.SIGNAL_KILL);
        }
    }

    public void killApp(String packageName) {
        for (ProcessRecord record : getProcessRecords()) {
            if (record.packages.contains(packageName)) {
                kill(record);
            }
        }
    }

    public void killAllApps() {
        for (ProcessRecord record : getProcessRecords()) {
            kill(record);
        }
    }

    public void killProcess(int pid) {
        for (ProcessRecord record : getProcessRecords()) {
            // Several records can share one pid, since all use the host's pid, so every match is
            // ended.
            if (record.pid == pid) {
                kill(record);
            }
        }
    }

    /**
     * Ends the processes of the package, or of every app when the package is null.
     */
    public void killDualApps(String packageName) throws RemoteException {
        if (packageName == null) {
            killAllApps();
        } else {
            killApp(packageName);
        }
    }

    public boolean isProcessRunning(int pid, String processName) {
        for (ProcessRecord record : getProcessRecords()) {
            // Both pid and process name must match.
            if (record.pid == pid && record.processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }

    public boolean isAppRunning(String packageName) {
        for (ProcessRecord record : getProcessRecords()) {
            // True as soon as any record lists the package.
            if (record.packages.contains(packageName)) {
                return true;
            }
        }
        return false;
    }

    public void onActivityCreated(IBinder token) {
        synchronized (activities) {
            activities.add(token);
        }
    }

    public void onActivityDestroyed(IBinder token) {
        synchronized (activities) {
            activities.remove(token);
        }
    }

    // Notifications, pending intents and settings of the apps in the space.
    private final PendingIntentRegistry pendingIntents = new PendingIntentRegistry();
    private SettingsStore settingsStore;

    public PNotificationRecord enqueueNotification(int userId, String pkg, int id, String tag, Notification notification, ComponentName component, IBinder binder) {
        return NotificationService.getInstance().enqueueNotification(userId, pkg, id, tag, notification, component, binder);
    }

    /**
     * The record under which the host posted the app's notification, for a cancel: the record is
     * dropped unless a component still uses it, in which case null is returned.
     */
    public PNotificationRecord getNotification(int userId, String pkg, int id, String tag) {
        return NotificationService.getInstance().removeRecordIfUnused(userId, pkg, id, tag);
    }

    /**
     * The app's cancelAll: its notifications are cancelled, except those a component still uses.
     */
    public void cancelAllNotifications(int userId, String pkg) throws RemoteException {
        NotificationService.getInstance().cancelForPackage(userId, pkg, false);
    }

    /**
     * The kind of the pending intent behind the token (ActivityManager.INTENT_SENDER_*), or -1
     * when the token holds none.
     */
    public int getIntentIndex(IBinder token) throws RemoteException {
        // The registry is checked first. For tokens it never saw, the pending intent is read from
        // the token itself.
        PPendingIntentData data = pendingIntents.get(token);
        PendingIntent pi = data != null ? data.pendingIntent : PPendingIntentData.readPendingIntent(token);
        if (pi == null) {
            return -1;
        }
        // Checked in this order: activity, then foreground service, then service, and anything
        // else counts as a broadcast. A foreground-service intent therefore gets the foreground
        // code.
        if (pi.isActivity()) {
            return ActivityManager.INTENT_SENDER_ACTIVITY;
        }
        if (pi.isForegroundService()) {
            return ActivityManager.INTENT_SENDER_FOREGROUND_SERVICE;
        }
        return pi.isService() ? ActivityManager.INTENT_SENDER_SERVICE : ActivityManager.INTENT_SENDER_BROADCAST;
    }

    /**
     * Records the app as the creator of the pending intent that its notification carries. The
     * apps in the space run under the host's uid, so the system sends their pending intents as
     * they are: the original is handed back.
     */
    public PendingIntent getProxyPendingIntent(int userId, String pkg, int id, String tag, String postfix, int intentIndex, PendingIntent original) throws RemoteException {
        IIntentSender target = original != null ? original.getTarget() : null;
        // With no original or no target, nothing is recorded, but the original is still returned.
        if (target != null && target.asBinder() != null) {
            pendingIntents.register(target.asBinder(), pkg);
        }
        return original;
    }

    public String getSetting(int userId, int table, String key) {
        return getSettingsStore().getSetting(userId, table, key);
    }

    public void putSetting(int userId, int table, String key, String value) {
        getSettingsStore().putSetting(userId, table, key, value);
    }

    /**
     * Created on first use; synchronized, so concurrent first calls share one store.
     */
    private synchronized SettingsStore getSettingsStore() {
        if (settingsStore == null) {
            settingsStore = new SettingsStore();
        }
        return settingsStore;
    }
}
