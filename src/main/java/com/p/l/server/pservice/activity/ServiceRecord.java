/*
 * Holds the state of one service: its component, info, owning process record and timing fields,
 * plus one IntentRecord per distinct binding intent. Intents are grouped by
 * Intent.FilterComparison, so intents that differ only in extras share a record. Each IntentRecord
 * keeps the client connections bound with that intent and the IBinder the service returned. It
 * watches every connection's binder, so a dead client is dropped from the list automatically.
 */
package com.p.l.server.pservice.activity;

import android.app.IServiceConnection;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ServiceRecord extends Binder {
    final HashMap<IBinder, ArrayList<ConnectionRecord>> connectionsByBinder = new HashMap();
    final HashMap<Intent.FilterComparison, ServiceRecord.IntentRecord> intents = new HashMap();
    public ComponentName componentName;
    public long lastActiveTime;
    public ProcessRecord processRecord;
    public int restartCount;
    public ServiceInfo serviceInfo;
    public long startTime;
    public int uid;

    /**
     * A linear scan with filterEquals, which matches the same intents as looking up the
     * FilterComparison key. Returns null when no binding with a matching intent exists.
     */
    public IntentRecord findRecord(Intent intent) {
        synchronized (this.intents) {
            for (IntentRecord record : this.intents.values()) {
                if (record.intent != null && record.intent.filterEquals(intent)) {
                    return record;
                }
            }
            return null;
        }
    }

    /**
     * The first intent seen for a filter is the one stored; later intents that filterEquals it
     * reuse that record and do not replace its intent.
     */
    public IntentRecord getOrCreateRecord(Intent intent) {
        Intent.FilterComparison filter = new Intent.FilterComparison(intent);
        IntentRecord record = this.intents.get(filter);
        if (record == null) {
            record = new IntentRecord();
            record.intent = intent;
            this.intents.put(filter, record);
        }
        return record;
    }

    /**
     * One is registered per added connection. On death it removes the connection from its
     * IntentRecord and unlinks itself.
     */
    private static class ConnectionDeathRecipient implements IBinder.DeathRecipient {
        private final IServiceConnection connection;
        private final ServiceRecord.IntentRecord intentRecord;

        ConnectionDeathRecipient(ServiceRecord.IntentRecord intentRecord, IServiceConnection connection) {
            this.intentRecord = intentRecord;
            this.connection = connection;
        }

        @Override
        public void binderDied() {
            intentRecord.removeConnection(connection);
            connection.asBinder().unlinkToDeath(this, 0);
        }
    }

    public static class IntentRecord {
        public final List<IServiceConnection> connections = Collections.synchronizedList(new ArrayList<IServiceConnection>());
        public IBinder binder;
        public boolean bound = false;
        public Intent intent;
        final HashMap<ProcessRecord, ProcessBindRecord> processConnections = new HashMap();

        public IntentRecord() {
        }

        /**
         * Duplicates are detected by binder identity, so a client connection added twice is stored
         * and watched only once. If linking to death fails because the remote binder is gone, the
         * connection just added is taken out again.
         */
        public void addConnection(IServiceConnection connection) {
            if (!hasConnection(connection)) {
                connections.add(connection);
                try {
                    connection.asBinder().linkToDeath(new ConnectionDeathRecipient(this, connection), 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    removeConnection(connection);
                }
            }
        }

        /**
         * Compares asBinder() references, so two interface objects for the same remote connection
         * count as one. Iterating a synchronized list requires holding its lock, as done here.
         */
        public boolean hasConnection(IServiceConnection connection) {
            synchronized (connections) {
                for (IServiceConnection c : connections) {
                    if (c.asBinder() == connection.asBinder()) {
                        return true;
                    }
                }
                return false;
            }
        }

        /**
         * Removes every entry with the same binder, under the list's lock because the list is
         * iterated.
         */
        public void removeConnection(IServiceConnection connection) {
            synchronized (connections) {
                Iterator<IServiceConnection> iterator = connections.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().asBinder() == connection.asBinder()) {
                        iterator.remove();
                    }
                }
            }
        }
    }
}
