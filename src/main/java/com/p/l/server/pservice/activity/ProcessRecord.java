/*
 * Describes one app process: its application info, name, uid and pid, the packages loaded into it,
 * the client interface it reports through, and a ConditionVariable that other threads can block on
 * until it is ready. Being a Binder, an instance can be handed across processes as a token.
 * Equality and hashing use only the process name, so two records with the same name count as equal
 * in sets and maps whatever their uid or pid.
 */
package com.p.l.server.pservice.activity;

import android.content.pm.ApplicationInfo;
import android.os.Binder;
import android.os.ConditionVariable;
import android.os.IBinder;

import com.app.service.interfaces.IApkClient;

import java.util.HashSet;
import java.util.Set;

public final class ProcessRecord extends Binder implements Comparable {
    public IApkClient appThread;
    public final ApplicationInfo info;
    public final Set<String> packages = new HashSet();
    public final String processName;
    public final ConditionVariable ready = new ConditionVariable();
    public Set<IBinder> linkedBinders;
    public int pid;
    public int state;
    public String tag;
    public int uid;
    public int userId;

    @Override
    public int compareTo(Object another) {
        ProcessRecord other = (ProcessRecord) another;
        return 0;
    }

    @Override
    public boolean equals(Object another) {
        boolean equals;
        if (this == another) {
            return true;
        }
        if (another == null || ProcessRecord.class != another.getClass()) {
            return false;
        }
        ProcessRecord that = (ProcessRecord) another;
        if (this.processName != null) {
            equals = this.processName.equals(that.processName);
        } else if (that.processName != null) {
            equals = false;
        } else {
            equals = true;
        }
        return equals;
    }

    @Override
    public int hashCode() {
        return this.processName != null ? this.processName.hashCode() : 0;
    }

    /**
     * userId is derived from the uid; for example, uid 1010045 gives userId 10. linkedBinders
     * starts empty and tag starts null.
     */
    public ProcessRecord(ApplicationInfo info, String processName, int uid, int pid) {
        this.info = info;
        this.uid = uid;
        this.pid = pid;
        // each user owns a range of 100000 uids
        this.userId = uid / 100000;
        this.processName = processName;
        this.tag = null;
        this.linkedBinders = new HashSet();
    }
}
