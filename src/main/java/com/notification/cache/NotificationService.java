/*
 * Maps each notification an app posts, keyed by user, package, id and tag, to the id and tag
 * actually used with the system NotificationManager, and remembers which components and binders a
 * posted id belongs to. enqueueNotification creates or reuses the mapping and posts to the system
 * only when a component is given. The component entries in groups mark an id as in use. The lookup
 * methods translate between app-side and system-side identifiers and may drop records, while the
 * cancel methods clear groups first and then cancel and remove the matching records. init must run
 * before getInstance returns anything.
 */
package com.notification.cache;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;

import com.p.l.client.runtime.PluginManager;
import com.app.service.interfaces.IPNotificationManagerServiceStub;
import com.p.l.parcel.PNotificationRecord;
import com.p.l.server.pservice.activity.ActivityManagerService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public class NotificationService extends IPNotificationManagerServiceStub {
    private static final AtomicReference<NotificationService> INSTANCE = new AtomicReference<>();
    private Context context = PluginManager.getInstance().getContext();
    /**
     * Keyed by the app's own identifiers; the values carry the system-side id and tag.
     */
    private Map<NotificationKey, PNotificationRecord> records = new HashMap<>();
    private NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Gives each new untagged record a fresh id, counting up from 1.
     */
    private int idCounter = 0;
    /**
     * Keyed by system-side id. An entry means the notification belongs to at least one component,
     * and the lookup methods treat that id as in use.
     */
    private SparseArray<ArrayList<ComponentEntry>> groups = new SparseArray<>();

    public NotificationService(ActivityManagerService activityManager) {
    }

    public static NotificationService getInstance() {
        return INSTANCE.get();
    }

    public static void init() {
        INSTANCE.set(new NotificationService(ActivityManagerService.getInstance()));
    }

    /**
     * Returns the record for the key, whether existing or new, with the notification attached when
     * one is given. A null notification only ensures the record exists, and a repeated key reuses
     * the first record's id and tag unchanged.
     */
    public PNotificationRecord enqueueNotification(int callingUid, String pkg, int id, String tag, Notification notification, ComponentName component, IBinder binder) {
        PNotificationRecord record;
        NotificationKey key = new NotificationKey(callingUid, pkg, id, tag);
        synchronized (this.records) {
            record = this.records.get(key);
            if (record == null) {
                // An untagged notification takes the next counter value as its id. A tagged one
                // keeps its id and gets a tag built from the package, the original tag and the id;
                // for example, package com.a, tag t and id 5 give 0_com.a_t_5.
                if (tag == null) {
                    id = ++this.idCounter;
                } else {
                    tag = String.format("%d_%s_%s_%d", Integer.valueOf(0), pkg, tag, Integer.valueOf(id));
                }
                record = new PNotificationRecord(id, tag);
                this.records.put(key, record);
            }
        }
        if (notification != null) {
            // Without a component, an entry is added only to a group that already exists; no new
            // group is started.
            if (component == null) {
                synchronized (this.groups) {
                    int index = this.groups.indexOfKey(record.id);
                    if (index >= 0) {
                        this.groups.valueAt(index).add(new ComponentEntry(callingUid, component, binder));
                    }
                }
            } else {
                synchronized (this.groups) {
                    int index = this.groups.indexOfKey(record.id);
                    if (index >= 0) {
                        this.groups.valueAt(index).add(new ComponentEntry(callingUid, component, binder));
                    } else {
                        ArrayList<ComponentEntry> entries = new ArrayList<>();
                        entries.add(new ComponentEntry(callingUid, component, binder));
                        synchronized (this.groups) {
                            this.groups.put(record.id, entries);
                        }
                    }
                }
            }
            // Net effect of these two blocks for a component notification: ongoing is set, while
            // auto-cancel and foreground-service are cleared, before posting under the system-side
            // tag and id.
            if (component != null) {
                notification.flags = (notification.flags | Notification.FLAG_FOREGROUND_SERVICE) & ~Notification.FLAG_AUTO_CANCEL;
                notification.flags |= Notification.FLAG_ONGOING_EVENT;
            }
            try {
                if (component != null) {
                    notification.flags &= ~Notification.FLAG_FOREGROUND_SERVICE;
                    notification.flags |= Notification.FLAG_ONGOING_EVENT;
                    this.notificationManager.notify(record.tag, record.id, notification);
                }
                // Stored even when nothing was posted, so getRecordIfActive can read its
                // auto-cancel flag. A posting exception skips this step.
                record.notification = notification;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return record;
    }

    /**
     * Finds the first group holding an entry for this uid and component, then the first record
     * with that group's id. Only when fromMedia is true does it cancel the system notification and
     * drop both the record and the group; otherwise nothing changes.
     */
    public void cancelByComponent(int uid, ComponentName component, boolean fromMedia) {
        int index;
        int targetId;
        synchronized (this.groups) {
            index = -1;
            for (int i = 0; i < this.groups.size(); i++) {
                for (ComponentEntry entry : this.groups.valueAt(i)) {
                    if (entry.userId != uid) {
                        continue;
                    }
                    if (entry.component != null && entry.component.equals(component)) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    break;
                }
            }
            if (index < 0) {
                return;
            }
            targetId = this.groups.keyAt(index);
        }
        NotificationKey key = null;
        String tag = null;
        synchronized (this.records) {
            for (Map.Entry<NotificationKey, PNotificationRecord> entry : this.records.entrySet()) {
                if (entry.getValue().id == targetId) {
                    key = entry.getKey();
                    tag = entry.getValue().tag;
                    break;
                }
            }
        }
        if (key != null && fromMedia) {
            this.notificationManager.cancel(tag, targetId);
            synchronized (this.records) {
                this.records.remove(key);
            }
            synchronized (this.groups) {
                this.groups.remove(targetId);
            }
        }
    }

    /**
     * The record of the app's (uid, package, id, tag), left in place, or null.
     */
    public PNotificationRecord getRecord(int uid, String pkg, int id, String tag) {
        synchronized (this.records) {
            return this.records.get(new NotificationKey(uid, pkg, id, tag));
        }
    }

    /**
     * Returns null and keeps the record when an untagged record's id still has a group. Otherwise
     * it returns the record, or null if there is none, removing it first when its stored
     * notification has auto-cancel set. Tagged records skip the group check.
     */
    public PNotificationRecord getRecordIfActive(int uid, String pkg, int id, String tag) {
        NotificationKey key = new NotificationKey(uid, pkg, id, tag);
        PNotificationRecord record;
        synchronized (this.records) {
            record = this.records.get(key);
        }
        boolean active = false;
        if (record != null) {
            if (tag == null) {
                synchronized (this.groups) {
                    if (this.groups.indexOfKey(record.id) >= 0) {
                        active = true;
                    }
                }
            }
            if (active) {
                return null;
            }
            // Auto-cancel notifications are forgotten once looked up
            if (record.notification != null && (record.notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                synchronized (this.records) {
                    this.records.remove(key);
                }
            }
        }
        return record;
    }

    /**
     * Reverse lookup from a system-side id and tag plus a package to the app's own identifiers.
     * The result is a new record holding the original id and tag, or null when nothing matches.
     */
    public PNotificationRecord findRecord(int id, String tag, String targetPkg) {
        synchronized (this.records) {
            if (this.records != null && this.records.size() > 0) {
                for (Map.Entry<NotificationKey, PNotificationRecord> entry : this.records.entrySet()) {
                    PNotificationRecord record = entry.getValue();
                    if (record.id == id && TextUtils.equals(record.tag, tag)) {
                        if (TextUtils.equals(entry.getKey().packageName, targetPkg)) {
                            return new PNotificationRecord(entry.getKey().notificationId, entry.getKey().tag);
                        }
                    }
                }
                return null;
            }
            return null;
        }
    }

    /**
     * Works like getRecordIfActive but removes any record it returns. It returns null with no
     * change when an untagged record's id has a group, and otherwise returns the removed record or
     * null.
     */
    public PNotificationRecord removeRecordIfUnused(int uid, String pkg, int id, String tag) {
        NotificationKey key = new NotificationKey(uid, pkg, id, tag);
        PNotificationRecord record;
        synchronized (this.records) {
            record = this.records.get(key);
        }
        boolean used = false;
        if (record != null) {
            if (tag == null) {
                synchronized (this.groups) {
                    if (this.groups.indexOfKey(record.id) >= 0) {
                        used = true;
                    }
                }
            }
            if (!used) {
                synchronized (this.records) {
                    this.records.remove(key);
                }
            } else {
                return null;
            }
        }
        return record;
    }

    /**
     * With includeComponents, it first drops every group holding an entry for this user and
     * package, then cancels and forgets all of that package's records. Without it, records whose
     * id has any group, from any package, are kept and the rest are canceled.
     */
    public void cancelForPackage(int userId, String pkg, boolean includeComponents) {
        if (includeComponents) {
            int i = 0;
            synchronized (this.groups) {
                while (i < this.groups.size()) {
                    List<ComponentEntry> entries = this.groups.valueAt(i);
                    if (entries != null && entries.size() > 0) {
                        for (ComponentEntry entry : entries) {
                            if (entry.userId == userId && entry.component != null && TextUtils.equals(pkg, entry.component.getPackageName())) {
                                this.groups.removeAt(i);
                                // Steps back so the loop re-reads the index the removal just
                                // vacated.
                                i--;
                                break;
                            }
                        }
                    }
                    i++;
                }
            }
            synchronized (this.records) {
                Iterator<Map.Entry<NotificationKey, PNotificationRecord>> it = this.records.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<NotificationKey, PNotificationRecord> entry = it.next();
                    NotificationKey key = entry.getKey();
                    PNotificationRecord record = entry.getValue();
                    if (userId == key.userId && TextUtils.equals(pkg, key.packageName)) {
                        this.notificationManager.cancel(record.tag, record.id);
                        it.remove();
                    }
                }
            }
            return;
        }
        // Snapshot of every group id, taken before the records lock so the two locks are never
        // held together.
        Set<Integer> skipList = new HashSet<>();
        synchronized (this.groups) {
            for (int i = 0; i < this.groups.size(); i++) {
                skipList.add(Integer.valueOf(this.groups.keyAt(i)));
            }
        }
        synchronized (this.records) {
            Iterator<Map.Entry<NotificationKey, PNotificationRecord>> it = this.records.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<NotificationKey, PNotificationRecord> entry = it.next();
                NotificationKey key = entry.getKey();
                PNotificationRecord record = entry.getValue();
                if (userId == key.userId && TextUtils.equals(pkg, key.packageName) && !skipList.contains(Integer.valueOf(record.id))) {
                    this.notificationManager.cancel(record.tag, record.id);
                    it.remove();
                }
            }
        }
    }

    /**
     * Drops each group holding an entry whose binder is this exact object, compared by reference.
     * It then cancels and removes one record per dropped id, and stops scanning records once every
     * id has been matched.
     */
    public void cancelForBinder(IBinder binder) {
        Set<Integer> removeList = new HashSet<>();
        synchronized (this.groups) {
            for (int i = 0; i < this.groups.size(); i++) {
                List<ComponentEntry> entries = this.groups.valueAt(i);
                if (entries != null && entries.size() > 0) {
                    Iterator<ComponentEntry> it = entries.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (it.next().binder == binder) {
                            removeList.add(Integer.valueOf(this.groups.keyAt(i)));
                            this.groups.removeAt(i);
                            i--;
                            break;
                        }
                    }
                }
            }
        }
        synchronized (this.records) {
            Iterator<Map.Entry<NotificationKey, PNotificationRecord>> it = this.records.entrySet().iterator();
            while (it.hasNext()) {
                if (removeList.size() == 0) {
                    return;
                }
                Map.Entry<NotificationKey, PNotificationRecord> entry = it.next();
                NotificationKey key = entry.getKey();
                PNotificationRecord record = entry.getValue();
                // remove returns true only for the first record with a given id, so later records
                // sharing that id are kept.
                if (removeList.remove(Integer.valueOf(record.id))) {
                    this.notificationManager.cancel(record.tag, record.id);
                    it.remove();
                }
            }
        }
    }

    /**
     * Identity is the user id plus the component; the binder is neither compared nor hashed.
     */
    private static class ComponentEntry {
        IBinder binder;
        ComponentName component;
        int userId;

        public ComponentEntry(int userId, ComponentName component, IBinder binder) {
            this.userId = userId;
            this.component = component;
            this.binder = binder;
        }

        @Override // java.lang.Object
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ComponentEntry entry = (ComponentEntry) o;
            if (this.userId != entry.userId) {
                return false;
            }
            return this.component.equals(entry.component);
        }

        @Override // java.lang.Object
        public int hashCode() {
            return (31 * this.userId) + this.component.hashCode();
        }
    }
}
