/*
 * Starts the spa activity from the stored application context whenever the registered broadcast
 * arrives; the received intent's contents are ignored.
 */
package com.garralia.chromer.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garralia.chromer.ac.p.spa;

class ForegroundClickReceiver extends BroadcastReceiver {
    final Context appContext;

    ForegroundClickReceiver(AdPluginInitializer initializer, Context context) {
        appContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent launchIntent = new Intent(appContext, spa.class);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context such
        // as the application.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(launchIntent);
    }
}
