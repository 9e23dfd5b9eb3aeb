/*
 * Tracks which processes belong to which uid and process name, and serves signal requests from
 * those processes over a local socket. addProcess records each pid under a ProcessKey (uid plus
 * name) in two maps kept in step: pidsByKey maps a key to its pids and keysByPid maps back; both
 * are guarded by the pidsByKey lock. The ControlThread, started in the constructor, reads fixed
 * 12-byte requests, identifies the caller from its socket peer credentials, and dispatches to
 * handleRegister or handleKill. It writes back their 4-byte native-order replies. Entries for dead
 * pids are pruned once more than 50 pids are tracked.
 */
package com.p.l.server.pservice.activity;

import android.content.Context;
import android.net.Credentials;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.util.SparseArray;

import com.p.l.client.iohook.ProcessSignals;
import com.p.l.a.util.IoUtils;
import com.p.l.server.pservice.pm.ClientManagerImpl;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ProcessKiller {
    /**
     * A set here may also hold pids added by handleRegister that have no keysByPid entry; mayKill
     * consults them for targets that have no key of their own.
     */
    private Map<ProcessKey, Set<Integer>> pidsByKey = new HashMap();
    private SparseArray<ProcessKey> keysByPid = new SparseArray();
    private ControlThread controlThread;


    public class ControlThread extends Thread {
        private LocalServerSocket serverSocket;
        private boolean running = true;

        public ControlThread() {
            setName("p_process_controller");
        }

        /**
         * If the server socket cannot be created, running becomes false and the accept loop is
         * skipped; nothing in this class clears running otherwise.
         */
        public void run() {
            byte[] buff;
            byte[] data;
            super.run();
            try {
                this.serverSocket = new LocalServerSocket("pb:process");
            } catch (Exception e) {
                e.printStackTrace();
                this.running = false;
            }
            while (this.running) {
                // Each connection carries one request. Try-with-resources closes the socket after
                // the reply, and any failure ends only that connection, not the loop.
                try (LocalSocket socket = this.serverSocket.accept()) {
                    InputStream is = socket.getInputStream();
                    buff = new byte[12];
                    // A single read must deliver all 12 bytes, three ints: type, pid and signal. A
                    // shorter read drops the request without a reply.
                    if (is.read(buff) == 12) {
                        ByteBuffer bb = ByteBuffer.wrap(buff);
                        // The ints are decoded in native byte order, the same order used for the
                        // replies.
                        bb.order(ByteOrder.nativeOrder());
                        KillRequest kr = new KillRequest();
                        kr.type = bb.getInt();
                        kr.pid = bb.getInt();
                        kr.signal = bb.getInt();
                        // The caller is identified by the peer credentials of the socket, not by
                        // anything in the request, so the checks in handleKill use the sender's
                        // real pid.
                        kr.credentials =  socket.getPeerCredentials();
                        // Type 0 registers a pid and type 1 sends a signal; any other type gets no
                        // reply.
                        switch (kr.type) {
                            case 0:
                                data = ProcessKiller.handleRegister(ProcessKiller.this, kr);
                                break;
                            case 1:
                                data = ProcessKiller.handleKill(ProcessKiller.this, kr);
                                break;
                            default:
                                data = null;
                                break;
                        }
                        if (data != null) {
                            OutputStream out = socket.getOutputStream();
                            out.write(data);
                            out.close();
                        }
                    }
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                if (this.serverSocket != null) {
                    this.serverSocket.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static class KillRequest {
        public Credentials credentials;
        public int pid;
        public int signal;
        public int type;

        KillRequest() {
        }
    }

    /**
     * Identity of a tracked process. Two keys are equal when uid and process name match, so
     * several pids of the same app process share one key. processName must not be null, because
     * equals and hashCode dereference it.
     */
    private static class ProcessKey {
        public String processName;
        public int uid;

        public ProcessKey(int uid, String processName) {
            this.uid = uid;
            this.processName = processName;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || ProcessKey.class != obj.getClass()) {
                return false;
            }
            ProcessKey other = (ProcessKey) obj;
            if (this.uid != other.uid) {
                return false;
            }
            return this.processName.equals(other.processName);
        }

        public int hashCode() {
            return (this.uid * 31) + this.processName.hashCode();
        }
    }

    /**
     * The control thread starts at once, so requests can arrive before any addProcess call; until
     * then every kill aimed at another process is refused.
     */
    public ProcessKiller(Context context) {
        ControlThread thread = new ControlThread();
        this.controlThread = thread;
        thread.start();
    }

    /**
     * Registers an extra pid for the calling process's key; in this request the signal field
     * carries that pid. The caller must already be known through addProcess, otherwise nothing
     * happens. The pid goes only into pidsByKey, not into keysByPid, so it later counts as a
     * target the caller may signal through mayKill. Always returns null, so the caller gets no
     * reply.
     */
    static byte[] handleRegister(ProcessKiller killer, KillRequest req) {
        byte[] data;
        synchronized (killer.pidsByKey) {
            // a process registers pids under its own key only
            ProcessKey key = killer.keysByPid.get(req.credentials.getPid());
            if (key != null) {
                Set<Integer> pids = killer.pidsByKey.get(key);
                if (pids != null) {
                    pids.add(req.signal);
                }
            }
            data = null;
            // Pruning is triggered here as well as in addProcess, based on the number of pids in
            // keysByPid.
            if (killer.keysByPid.size() > 50) {
                killer.removeDeadPids();
            }
        }
        return data;
    }

    /**
     * Replies with one native-order int: 1 when the request is refused, 0 after a broadcast with
     * pid -1, and otherwise the result of sending the signal.
     */
    static byte[] handleKill(ProcessKiller killer, KillRequest req) {
        int pid = req.pid;
        int hostPid = -1;
        byte[] data;
        if (pid == -1) {
            // signal every other process registered under the caller's key
            synchronized (killer.pidsByKey) {
                ProcessKey fromKey = killer.keysByPid.get(req.credentials.getPid());
                if (fromKey != null) {
                    // An index loop is used because entries are removed from the SparseArray while
                    // scanning. After removeAt the following entries move down one index, and i--
                    // makes the next entry be read at the same index.
                    for (int i = 0; i < killer.keysByPid.size(); i++) {
                        int kpid = killer.keysByPid.keyAt(i);
                        ProcessKey pkey = killer.keysByPid.valueAt(i);
                        // Matches every pid that shares the caller's uid and process name, except
                        // the caller itself and pid 1. Each match is untracked before it is
                        // signalled. For example, with keys for pids 200, 201 and 202 and caller
                        // 200, pids 201 and 202 are removed and signalled.
                        if (kpid != 1 && kpid != req.credentials.getPid() && fromKey.equals(pkey)) {
                            Set<Integer> set = killer.pidsByKey.get(pkey);
                            if (set != null) {
                                set.remove(kpid);
                                if (set.size() == 0) {
                                    killer.pidsByKey.remove(pkey);
                                }
                            }
                            killer.keysByPid.removeAt(i);
                            IoUtils.logVerbose("P-DEBUG", "handle kill pid= " + kpid);
                            ProcessSignals.sendSignal(kpid, req.signal);
                            i--;
                        }
                    }
                }
            }
            ByteBuffer result = ByteBuffer.allocate(4);
            result.order(ByteOrder.nativeOrder());
            result.putInt(0);
            data = result.array();
        } else {
            // 0 means the caller itself, other negative values carry the pid negated
            if (pid <= 0) {
                if (pid == 0) {
                    pid = req.credentials.getPid();
                } else {
                    // For example, a request pid of -350 becomes 350.
                    pid = -pid;
                }
            }
            try {
                // If the host pid lookup fails, hostPid stays -1, and the host check below then
                // matches no positive target pid.
                hostPid = ClientManagerImpl.getInstance().getHostPid();
            } catch (Exception e) {
                e.printStackTrace();
            }
            synchronized (killer.pidsByKey) {
                ProcessKey fromKey = killer.keysByPid.get(req.credentials.getPid());
                ProcessKey targetKey = killer.keysByPid.get(pid);
                // Signalling the host process or this service's own process is always refused, as
                // is any target that mayKill rejects. The check runs under the lock, but the
                // signal itself is sent after the lock is released.
                if (pid == hostPid || pid == android.os.Process.myPid() || !killer.mayKill(req.credentials.getPid(), fromKey, pid, targetKey)) {
                    ByteBuffer denied = ByteBuffer.allocate(4);
                    denied.order(ByteOrder.nativeOrder());
                    denied.putInt(1);
                    return denied.array();
                }
            }
            ByteBuffer result = ByteBuffer.allocate(4);
            result.order(ByteOrder.nativeOrder());
            IoUtils.logVerbose("P-DEBUG", "handle kill pid= " + pid);
            result.putInt(ProcessSignals.sendSignal(pid, req.signal));
            data = result.array();
        }
        return data;
    }

    /**
     * A process may always signal itself. Otherwise the caller must be tracked. A tracked target
     * is allowed only when it shares the caller's uid and process name. An untracked target is
     * allowed only when its pid is in the caller key's pid set, for example one added through
     * handleRegister. Callers hold the pidsByKey lock.
     */
    private boolean mayKill(int callerPid, ProcessKey fromKey, int pid, ProcessKey targetKey) {
        if (pid == callerPid) {
            return true;
        }
        if (fromKey == null) {
            return false;
        }
        if (targetKey != null) {
            return fromKey.equals(targetKey);
        }
        Set<Integer> pids = this.pidsByKey.get(fromKey);
        return pids != null && pids.contains(pid);
    }

    /**
     * Probes each tracked pid with signal 0 and treats a nonzero result as a dead process,
     * untracking it from both maps with the same i-- scheme as handleKill. Callers hold the
     * pidsByKey lock. Pids that appear only in pidsByKey sets are not probed.
     */
    private void removeDeadPids() {
        for (int i = 0; i < this.keysByPid.size(); i++) {
            int pid = this.keysByPid.keyAt(i);
            ProcessKey pKey = this.keysByPid.valueAt(i);
            if (ProcessSignals.sendSignal(pid, 0) != 0) {
                Set<Integer> pids = this.pidsByKey.get(pKey);
                if (pids != null) {
                    pids.remove(pid);
                    if (pids.size() == 0) {
                        this.pidsByKey.remove(pKey);
                    }
                }
                this.keysByPid.removeAt(i);
                i--;
            }
        }
    }

    /**
     * Creates the key's pid set on first use and maps the pid back to the key, so both directions
     * are updated under one lock.
     */
    public void addProcess(int hostUid, int pid, String processName) {
        synchronized (this.pidsByKey) {
            ProcessKey pKey = new ProcessKey(hostUid, processName);
            Set<Integer> pids = this.pidsByKey.get(pKey);
            if (pids == null) {
                pids = new HashSet();
                this.pidsByKey.put(pKey, pids);
            }
            pids.add(Integer.valueOf(pid));
            this.keysByPid.put(pid, pKey);
            if (this.keysByPid.size() > 50) {
                removeDeadPids();
            }
        }
    }
}
