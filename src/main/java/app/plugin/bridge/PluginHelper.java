/*
 * Gates host code on engine start-up and wraps three PluginManager calls. registerCallback and
 * onEngineStarted share pendingCallbacks under its own lock. Callbacks registered while
 * PluginManager has no context are queued, and the start signal posts them all to the main thread.
 */
package app.plugin.bridge;

import android.os.Handler;
import android.os.Looper;

import com.p.l.client.runtime.PluginManager;
import com.p.l.parcel.PInstallResult;
import com.p.l.parcel.PInstalledApkInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The host UI's calls into the engine: wait for it to start, install apps into the space, look one up.
 */
public class PluginHelper {
    /**
     * Guarded by synchronizing on the list itself, and emptied each time onEngineStarted runs.
     */
    private static final List<ReadyCallback> pendingCallbacks = new ArrayList<>();

    public abstract static class ReadyCallback {
        public abstract void onReady();
    }

    public interface InstallCallback {
        void onInstallResult(String sourcePath, String packageName, boolean allDone, boolean success, String reason);
    }

    /**
     * Calls the callback back on the main thread once the engine has started.
     */
    public static void registerCallback(ReadyCallback callback) {
        synchronized (pendingCallbacks) {
            // A non-null context is the readiness test. The engine must set its context before
            // calling onEngineStarted, or a callback arriving between the two would stay queued.
            if (PluginManager.getInstance().getContext() == null) {
                pendingCallbacks.add(callback);
                return;
            }
        }
        // Even when the engine is already up, onReady is posted rather than called inline, so it
        // never runs before registerCallback returns.
        new Handler(Looper.getMainLooper()).post(callback::onReady);
    }

    /**
     * Called by PluginManager when the engine has started.
     */
    public static void onEngineStarted() {
        synchronized (pendingCallbacks) {
            for (ReadyCallback callback : pendingCallbacks) {
                new Handler(Looper.getMainLooper()).post(callback::onReady);
            }
            pendingCallbacks.clear();
        }
    }

    /**
     * Installs each APK (path to install flags) into the space in the map's order, on the
     * caller's thread, reporting each one; the last report says all are done.
     */
    public static void installPlugins(Map<String, Integer> pathToFlags, InstallCallback callback) {
        Iterator<Map.Entry<String, Integer>> iterator = pathToFlags.entrySet().iterator();
        // allDone is computed as !hasNext after advancing, so it is true only for the last entry.
        // With three entries the reports go false, false, true. An empty map produces no report at
        // all.
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator.next();
            PInstallResult result = PluginManager.getInstance().installPackage(entry.getKey(), entry.getValue());
            callback.onInstallResult(entry.getKey(), result.packageName, !iterator.hasNext(), result.isSuccess, result.error);
        }
    }

    public static PInstalledApkInfo getInstalledApkInfo(String packageName, int flags) {
        return PluginManager.getInstance().getPluginApkInfo(packageName, flags);
    }
}
