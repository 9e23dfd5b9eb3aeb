/*
 * Opens WebPluginActivity on HOME_URL: getLaunchIntent builds a component intent usable without a
 * Context, while start launches from the given activity through createLaunchIntent.
 */
package com.garralia.chromer.ac.webplugin;

import android.app.Activity;
import android.content.Intent;

public class PluginIqiyiActivity extends WebPluginActivity {
    private static final String HOME_URL = "https://m.iqiyi.com";

    public static Intent getLaunchIntent() {
        return createComponentIntent(PluginIqiyiActivity.class, HOME_URL);
    }

    public static void start(Activity context) {
        context.startActivity(createLaunchIntent(context, PluginIqiyiActivity.class, HOME_URL));
    }
}
