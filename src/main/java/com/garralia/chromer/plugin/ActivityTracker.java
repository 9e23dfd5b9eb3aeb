/*
 * Receives activity lifecycle callbacks from the plugin bridge and forwards only creation and
 * destruction to the ActivityManagerProxy singleton. Each activity is identified by its token,
 * read reflectively from its mToken field. All other callbacks are empty.
 */
package com.garralia.chromer.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;

import app.plugin.bridge.BridgeCallback;
import com.p.l.client.hook.ActivityManagerProxy;

public class ActivityTracker implements BridgeCallback {

    /**
     * Flips to true on the first onActivityCreated call and stays true.
     */
    private boolean initialized = false;


    @Override
    public void onActivityCreated(Activity activity) {
        if(!initialized) {
            initialized = true;

        }
        // The engine keeps each created activity by its token until it is destroyed.
        IBinder mToken = rf.mirror.android.app.Activity.mToken.get(activity);
        ActivityManagerProxy.getInstance().onActivityCreated(mToken);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The token is read from the same field as at creation, so the proxy receives matching
        // values for the two calls.
        IBinder mToken = rf.mirror.android.app.Activity.mToken.get(activity);
        ActivityManagerProxy.getInstance().onActivityDestroyed(mToken);
    }

    @Override
    public void onActivityFinished(Activity activity) {

    }
}
