/*
 * Registers one set of activity lifecycle callbacks at application start that pass seven lifecycle
 * events to BridgeConfig.callback. On creation it may also replace the activity's task description
 * through BridgeConfig.listener. Both hooks are read from BridgeConfig on every event, so they can
 * be assigned or cleared later and take effect from the next event.
 */
package app.plugin.bridge;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;

import com.p.l.client.runtime.PluginManager;

/**
 * The host's Application base: hands every activity's lifecycle events to BridgeConfig.callback,
 * and the task description of an app's activity in the space to BridgeConfig.listener.
 */
public class BootstrapApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered once in onCreate, so the callbacks cover every activity of this process
        // created after that point.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Each callback repeats the null check because BridgeConfig.callback is a plain
                // static that may be unset when an event arrives.
                if (BridgeConfig.callback != null) {
                    BridgeConfig.callback.onActivityCreated(activity);
                }
                // The task description is rewritten after the callback has run. It happens only
                // when a listener is set and PluginManager reports the activity's package as
                // installed.
                String packageName = activity.getComponentName().getPackageName();
                if (BridgeConfig.listener != null && PluginManager.getInstance().isInstalled(packageName)) {
                    // A null title becomes a null label in the TaskDescription given to the
                    // listener, and whatever the listener returns is applied unchanged.
                    CharSequence title = activity.getTitle();
                    activity.setTaskDescription(BridgeConfig.listener.prefixTaskLabel(
                            new ActivityManager.TaskDescription(title == null ? null : title.toString())));
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (BridgeConfig.callback != null) {
                    BridgeConfig.callback.onActivityStarted(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (BridgeConfig.callback != null) {
                    BridgeConfig.callback.onActivityResumed(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (BridgeConfig.callback != null) {
                    BridgeConfig.callback.onActivityPaused(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (BridgeConfig.callback != null) {
                    BridgeConfig.callback.onActivityStopped(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                // The outState bundle is not passed on. The callback learns only which activity is
                // saving.
                if (BridgeConfig.callback != null) {
                    BridgeConfig.callback.onActivitySaveInstanceState(activity);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (BridgeConfig.callback != null) {
                    BridgeConfig.callback.onActivityDestroyed(activity);
                }
            }
        });
    }
}
