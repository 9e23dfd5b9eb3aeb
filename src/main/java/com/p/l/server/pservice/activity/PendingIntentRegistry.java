/*
 * Keeps one PPendingIntentData per binder, recording which creator registered it. All access is
 * synchronized on the map. Each registered binder gets a death recipient that unlinks itself and
 * drops the entry once the remote side dies, so entries do not outlive their binders.
 */
package com.p.l.server.pservice.activity;

import android.os.IBinder;
import android.os.RemoteException;

import com.p.l.parcel.PPendingIntentData;

import java.util.HashMap;
import java.util.Map;

public final class PendingIntentRegistry {
    private final Map<IBinder, PPendingIntentData> pendingIntents = new HashMap();

    /**
     * If linkToDeath throws, nothing is recorded and the creator is ignored. Registering a binder
     * that is already known only replaces the creator on its existing data object.
     */
    public final void register(final IBinder binder, String creator) {
        synchronized (this.pendingIntents) {
            try {
                binder.linkToDeath(new IBinder.DeathRecipient() {
                    public void binderDied() {
                        binder.unlinkToDeath(this, 0);
                        PendingIntentRegistry.this.remove(binder);
                    }
                }, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
                return;
            }
            PPendingIntentData data = this.pendingIntents.get(binder);
            if (data == null) {
                this.pendingIntents.put(binder, new PPendingIntentData(creator, binder));
            } else {
                data.creator = creator;
            }
        }
    }

    /**
     * Returns null for a binder that was never registered or whose entry was already removed after
     * its death.
     */
    public final PPendingIntentData get(IBinder binder) {
        PPendingIntentData data;
        synchronized (this.pendingIntents) {
            data = this.pendingIntents.get(binder);
            }
        return data;
    }

    public final void remove(IBinder binder) {
        synchronized (this.pendingIntents) {
            this.pendingIntents.remove(binder);
        }
    }
}
