/*
 * Signals a process through android.os.Process, using the presence of /proc/<pid> to tell whether
 * the pid exists.
 */
package com.p.l.client.iohook;

import java.io.File;

/**
 * Signals for the engine's processes, sent through android.os.Process (no native library).
 */
public class ProcessSignals {

    /**
     * Sends the signal to the pid as kill(2) does: 0 when sent, -1 when the pid is not alive.
     * Signal 0 only probes whether the pid is alive.
     */
    public static int sendSignal(int pid, int signal) {
        // A pid of 0 or below gives -1 at once; a pid counts as alive while its /proc entry
        // exists.
        if (pid <= 0 || !new File("/proc/" + pid).exists()) {
            return -1;
        }
        // A kill goes through killProcess; signal 0 sends nothing and returns 0 for a live pid.
        if (signal == android.os.Process.SIGNAL_KILL) {
            android.os.Process.killProcess(pid);
        } else if (signal != 0) {
            android.os.Process.sendSignal(pid, signal);
        }
        return 0;
    }
}
