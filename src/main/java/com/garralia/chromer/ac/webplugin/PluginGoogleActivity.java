/*
 * Opens WebPluginActivity on HOME_URL: getLaunchIntent builds a component intent usable without a
 * Context, while start launches from the given activity through createLaunchIntent.
 */
package com.garralia.chromer.ac.webplugin;

import android.app.Activity;
import android.content.Intent;

public class PluginGoogleActivity extends WebPluginActivity {
    private static final String HOME_URL = "https://www.google.com/";

    public static Intent getLaunchIntent() {
        return createComponentIntent(PluginGoogleActivity.class, HOME_URL);
    }

    public static void start(Activity context) {
        context.startActivity(createLaunchIntent(context, PluginGoogleActivity.class, HOME_URL));
    }
}
