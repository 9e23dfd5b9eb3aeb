/*
 * A single hook whose returned description replaces the one BootstrapApplication builds from the
 * title.
 */
package app.plugin.bridge;

import android.app.ActivityManager;

/**
 * Rewrites the task description of an app's activity in the space (BridgeConfig.listener).
 */
public interface BridgeListener {
    ActivityManager.TaskDescription prefixTaskLabel(ActivityManager.TaskDescription taskDescription);
}
