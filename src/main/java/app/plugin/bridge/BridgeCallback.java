/*
 * Nine activity events. BootstrapApplication forwards seven of them from lifecycle callbacks,
 * while onNewIntent and onActivityFinished are not called from that class.
 */
package app.plugin.bridge;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity events the host hands to the engine (BridgeConfig.callback).
 */
public interface BridgeCallback {
    void onActivityCreated(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivitySaveInstanceState(Activity activity);

    void onActivityDestroyed(Activity activity);

    void onActivityFinished(Activity activity);
}
