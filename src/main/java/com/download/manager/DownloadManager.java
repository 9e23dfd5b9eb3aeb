/*
 * Keeps, per user id, the list of download requests registered through the binder interface, and
 * stores them in a Parcel-encoded data file. loadConfig must run first. It creates the singleton,
 * restores the file and drops users that no longer exist, then prunes requests whose ids the
 * system downloads provider no longer lists. addRequest raises a sequence counter and schedules a
 * delayed save on the main looper, and queryRequests uses that counter so callers can skip
 * refetching when nothing changed. interceptDownloadComplete matches a completion broadcast to a
 * stored request, tells the listeners and redirects the broadcast to the receiver the request
 * named.
 */
package com.download.manager;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import com.p.l.a.util.IoUtils;
import com.p.l.client.runtime.PluginManager;
import com.app.service.interfaces.IPDownloadManager;
import com.p.l.os.PackageDirs;
import com.p.l.parcel.PDownloadRequest;
import com.p.l.parcel.PUserInfo;
import com.p.l.server.pservice.activity.ActivityManagerService;
import com.p.l.server.pservice.pm.UserManagerService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class DownloadManager extends IPDownloadManager.Stub {
    /**
     * Holds the single instance. getInstance returns null until loadConfig has stored one, and
     * each loadConfig call replaces it with a fresh object.
     */
    private static final AtomicReference<DownloadManager> INSTANCE = new AtomicReference<>();
    String TAG = "PDonwloadManager";
    /**
     * Change counter that starts at 1 and is raised by every addRequest, so a caller holding an
     * older value can tell the map changed. Writes happen under the requestsByUid lock; it is
     * volatile because queryRequests reads it again after leaving that lock.
     */
    private volatile int sequence = 1;
    private Handler.Callback callback = new Handler.Callback() {
        @Override // android.os.Handler.Callback
        public boolean handleMessage(Message message) {
            // Message 1 is the only message scheduleSave posts; handling it writes the config on
            // the main thread.
            if (message.what == 1) {
                DownloadManager.this.saveConfig();
                return false;
            }
            return false;
        }
    };
    /**
     * Bound to the main looper, so saves scheduled from any binder thread always run on the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this.callback);
    /**
     * Iterated under its own lock by every notify path, so callbacks run while that lock is held.
     */
    private List<DownloadListener> listeners = new ArrayList();
    /**
     * Maps a user id to that user's requests in insertion order. It is also the lock for sequence
     * updates and for the whole save.
     */
    private final SparseArray<List<PDownloadRequest>> requestsByUid = new SparseArray<>();

    private DownloadManager(ActivityManagerService activityManager) {
    }

    public static DownloadManager getInstance() {
        return INSTANCE.get();
    }

    /**
     * Reads this layout: an int version, an int user count, then for each user an int id, an int
     * request count and that many PDownloadRequest entries. saveConfig writes the same layout as
     * version 1.
     */
    public static void loadConfig() {
        DownloadManager dm = new DownloadManager(ActivityManagerService.getInstance());
        INSTANCE.set(dm);
        dm.requestsByUid.clear();
        File file = PackageDirs.getDataFile(".downloadconfig");

        IoUtils.logVerbose(dm.TAG, "package config file %s", file.getAbsolutePath());
        if (!file.exists()) {
            IoUtils.logVerbose(dm.TAG, "DOWNLOAD_CONFIG file not found");
        } else {
            boolean update = false;
            Parcel p = Parcel.obtain();
            try {
                try {
                    FileInputStream fis = new FileInputStream(file);
                    // The whole file is read in one call. A short read counts as a failure and
                    // leaves the map empty.
                    int size = (int) file.length();
                    byte[] bytes = new byte[size];
                    int read = fis.read(bytes);
                    fis.close();
                    if (read != size) {
                        IoUtils.logDebug(dm.TAG, "failed to read DOWNLOAD_CONFIG config");
                    } else {
                        p.unmarshall(bytes, 0, size);
                        p.setDataPosition(0);
                        int version = p.readInt();
                        // Versions above 1 are rejected without loading anything. A version below
                        // 1 is loaded but marks the file to be rewritten in the current version.
                        if (version > 1) {
                            IoUtils.logFatal(dm.TAG, "unsupported DOWNLOAD_CONFIG version : %d", Integer.valueOf(version));
                        } else {
                            if (version < 1) {
                                update = true;
                            }
                            int uidCount = p.readInt();
                            // Stored user ids are checked against this list so requests of removed
                            // users are dropped.
                            List<PUserInfo> users = UserManagerService.getInstance().getUsers(false);
                            synchronized (dm.requestsByUid) {
                                for (int i = 0; i < uidCount; i++) {
                                    int uid = p.readInt();
                                    boolean found = false;
                                    Iterator<PUserInfo> it = users.iterator();
                                    while (true) {
                                        if (!it.hasNext()) {
                                            break;
                                        }
                                        PUserInfo user = it.next();
                                        if (user.id == uid) {
                                            found = true;
                                            break;
                                        }
                                    }
                                    // Requests are parsed even for a missing user, because
                                    // skipping them would leave the parcel position misaligned for
                                    // the next user entry.
                                    int requestCount = p.readInt();
                                    List<PDownloadRequest> requestSet = new ArrayList<>();
                                    for (int j = 0; j < requestCount; j++) {
                                        requestSet.add(new PDownloadRequest(p));
                                    }
                                    // Requests of users that no longer exist are dropped and the file rewritten
                                    if (found) {
                                        dm.requestsByUid.put(uid, requestSet);
                                    } else {
                                        update = true;
                                    }
                                }
                                // Saves at once rather than through the handler, while still
                                // holding the lock. saveConfig takes the same monitor again, which
                                // Java allows because monitors are reentrant.
                                if (update) {
                                    dm.saveConfig();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse error keeps whatever users were fully read before it.
                    IoUtils.logDebug(dm.TAG, "failed to load user package config");
                    e.printStackTrace();
                }
            } finally {
                p.recycle();
            }
        }
        // Lists the ids the system downloads provider still knows, which are used to prune stale
        // requests. A null cursor skips pruning entirely.
        Cursor cursor = PluginManager.getInstance().getContext().getContentResolver().query(Uri.parse("content://downloads/my_downloads"), new String[]{"_id"}, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // Example: with ids {3, 7} in the provider and stored requests 3, 5 and 7, request
                // 5 is removed and a save is scheduled.
                HashSet<Long> exists = new HashSet<>();
                while (cursor.moveToNext()) {
                    exists.add(Long.valueOf(cursor.getLong(0)));
                }
                boolean garbageCollect = false;
                synchronized (dm.requestsByUid) {
                    int size = dm.requestsByUid.size();
                    for (int i = 0; i < size; i++) {
                        List<PDownloadRequest> requests = dm.requestsByUid.valueAt(i);
                        if (requests != null) {
                            Iterator<PDownloadRequest> it = requests.iterator();
                            while (it.hasNext()) {
                                PDownloadRequest r = it.next();
                                if (!exists.contains(r.id)) {
                                    it.remove();
                                    garbageCollect = true;
                                }
                            }
                        }
                    }
                }
                if (garbageCollect) {
                    dm.scheduleSave(false);
                }
            } else {
                // An empty provider means no stored request can still exist, so every user's list
                // is dropped. A save is scheduled only if there was something to drop.
                int uidCount = dm.requestsByUid.size();
                synchronized (dm.requestsByUid) {
                    dm.requestsByUid.clear();
                }
                if (uidCount > 0) {
                    dm.scheduleSave(false);
                }
            }
            cursor.close();
        }
    }

    /**
     * Picks the intent to deliver to component for app uid. It returns the original intent when
     * the broadcast is not a download completion, carries no id, or the request names no target
     * package or class. It returns null, which suppresses delivery, when the id is not one of
     * uid's requests or the component differs from the request's target. Otherwise it builds a new
     * explicit intent. Listeners hear of every matched completion before this choice is made.
     */
    public Intent interceptDownloadComplete(int uid, Intent intent, ComponentName component) {
        IoUtils.logVerbose(this.TAG, " ok, I know download complete  %s ", component.getPackageName());
        if ("android.intent.action.DOWNLOAD_COMPLETE".equals(intent.getAction())) {
            // -1 is the default when the extra is absent, so only ids from 0 upward are looked up.
            long downloadId = intent.getLongExtra("extra_download_id", -1L);
            if (downloadId > -1) {
                PDownloadRequest request = null;
                synchronized (this.requestsByUid) {
                    List<PDownloadRequest> requests = this.requestsByUid.get(uid);
                    if (requests != null) {
                        Iterator<PDownloadRequest> it = requests.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            PDownloadRequest candidate = it.next();
                            if (candidate.id == downloadId) {
                                request = candidate;
                                break;
                            }
                        }
                    }
                }
                if (request != null) {
                    synchronized (this.listeners) {
                        for (DownloadListener listener : this.listeners) {
                            listener.onDownloadCompleted(downloadId);
                        }
                    }
                    if (TextUtils.isEmpty(request.notificationPkg)) {
                        return intent;
                    }
                    if (TextUtils.equals(request.notificationPkg, component.getPackageName())) {
                        if (TextUtils.isEmpty(request.notificationClass)) {
                            return intent;
                        }
                        if (TextUtils.equals(request.notificationClass, component.getClassName())) {
                            // Deliver the completion to the receiver named in the request
                            Intent newIntent = new Intent("android.intent.action.DOWNLOAD_COMPLETED");
                            newIntent.setClassName(request.notificationPkg, request.notificationClass);
                            String extras = request.notificationextras;
                            if (extras != null) {
                                newIntent.putExtra("notificationextras", extras);
                            }
                            newIntent.setData(ContentUris.withAppendedId(Uri.parse("content://downloads/my_downloads"), request.id));
                            IoUtils.logVerbose(this.TAG, "download complete build new intent %s", component.getClassName());
                            return newIntent;
                        }
                        IoUtils.logVerbose(this.TAG, "download complete interceptDownloadComplete null notifyclass not equal %s", component.getClassName());
                        return null;
                    }
                    IoUtils.logVerbose(this.TAG, "download complete interceptDownloadComplete null pkg not equal %s", component.getClassName());
                    return null;
                }
                IoUtils.logVerbose(this.TAG, "download complete interceptDownloadComplete null not find %s", component.getClassName());
                return null;
            }
            return intent;
        }
        return intent;
    }

    @Override // com.app.service.interfaces.IPDownloadManager
    public int queryRequests(int uid, int sequence, List<PDownloadRequest> requests) {
        synchronized (this.requestsByUid) {
            if (this.sequence > sequence) {
                List<PDownloadRequest> set = this.requestsByUid.get(uid);
                if (set != null) {
                    requests.addAll(set);
                }
            }
        }
        return this.sequence;
    }

    @Override // com.app.service.interfaces.IPDownloadManager
    public void addRequest(int uid, PDownloadRequest request) {
        synchronized (this.requestsByUid) {
            this.sequence++;
            List<PDownloadRequest> requests = this.requestsByUid.get(uid);
            if (requests == null) {
                requests = new ArrayList<>();
                this.requestsByUid.put(uid, requests);
            }
            requests.add(request);
        }
        IoUtils.logVerbose(this.TAG, "DownloadManager enqueue id=%d pkg=%s npkg=%s ncls=%s nextr=%s", request.id, request.packageName, request.notificationPkg, request.notificationClass, request.notificationextras);
        scheduleSave(false);
    }

    @Override // com.app.service.interfaces.IPDownloadManager
    public PDownloadRequest findRequest(int uid, String notificationClass) {
        synchronized (this.requestsByUid) {
            List<PDownloadRequest> requests = this.requestsByUid.get(uid);
            if (requests != null && notificationClass != null) {
                for (PDownloadRequest info : requests) {
                    if (notificationClass.equals(info.notificationClass)) {
                        return info;
                    }
                }
                return null;
            }
            return null;
        }
    }

    /**
     * Passes each status change to every registered listener, in registration order.
     */
    public void notifyDownloadStatus(int userId, long id, String status, String reason) {
        synchronized (this.listeners) {
            for (DownloadListener listener : this.listeners) {
                listener.onDownloadUpdated(userId, id, status, reason);
            }
        }
    }

    public void notifyRemoved(long... ids) {
        synchronized (this.listeners) {
            for (DownloadListener listener : this.listeners) {
                listener.onDownloadsRemoved(ids);
            }
        }
    }

    /**
     * Delays writes: any pending save is dropped and a new one posted, so repeated calls within
     * five seconds produce a single write five seconds after the last call. Passing true posts the
     * save with no delay.
     */
    private void scheduleSave(boolean forceNow) {
        this.handler.removeMessages(1);
        this.handler.sendEmptyMessageDelayed(1, forceNow ? 0L : 5000L);
    }

    /**
     * Runs under the map lock so the snapshot and the file write see the same state. The file is
     * overwritten in full, and a write failure is only logged while the in-memory map stays as it
     * is.
     */
    private void saveConfig() {
        synchronized (this.requestsByUid) {
            Parcel p = Parcel.obtain();
            byte[] bytes;
            try {
                p.writeInt(1);
                int size = this.requestsByUid.size();
                p.writeInt(size);
                for (int i = 0; i < size; i++) {
                    p.writeInt(this.requestsByUid.keyAt(i));
                    List<PDownloadRequest> requests = this.requestsByUid.valueAt(i);
                    // Every stored value is a built list, because addRequest and loadConfig only
                    // ever put new lists.
                    p.writeInt(requests.size());
                    for (int j = 0; j < requests.size(); j++) {
                        requests.get(j).writeToParcel(p, 0);
                    }
                }
                bytes = p.marshall();
            } finally {
                p.recycle();
            }
            File file = PackageDirs.getDataFile(".downloadconfig");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(bytes);
            } catch (IOException e) {
                IoUtils.logDebug(this.TAG, "failed to save user package config");
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a new ForwardingBinder on every call; nothing is cached.
     */
    public IBinder wrapBinder(IBinder binder) {
        return new ForwardingBinder(binder);
    }

    /**
     * Callbacks from notifyDownloadStatus, notifyRemoved and interceptDownloadComplete. They are
     * invoked on the calling thread while the listeners lock is held.
     */
    public interface DownloadListener {
        void onDownloadUpdated(int userId, long id, String status, String reason);

        void onDownloadsRemoved(long... ids);

        void onDownloadCompleted(long downloadId);
    }

    // Forwards transactions to the wrapped binder under this process's own identity
    private static class ForwardingBinder extends Binder {
        private IBinder delegate;

        public ForwardingBinder(IBinder delegate) {
            this.delegate = delegate;
        }

        @Override // android.os.Binder
        public String getInterfaceDescriptor() {
            // Identity is cleared around the call and always restored in finally. A remote failure
            // reports a null descriptor.
            long id = Binder.clearCallingIdentity();
            try {
                return this.delegate.getInterfaceDescriptor();
            } catch (RemoteException e) {
                return null;
            } finally {
                Binder.restoreCallingIdentity(id);
            }
        }

        @Override // android.os.Binder
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Returns the delegate's transact result directly. A RemoteException reaches the
            // caller after identity has been restored.
            long id = Binder.clearCallingIdentity();
            try {
                return this.delegate.transact(code, data, reply, flags);
            } finally {
                Binder.restoreCallingIdentity(id);
            }
        }
    }
}
