/*
 * Opens WebPluginActivity on HOME_URL: getLaunchIntent builds a component intent usable without
 * any Context, while start launches from the given activity through createLaunchIntent.
 */
package com.garralia.chromer.ac.webplugin;

import android.app.Activity;
import android.content.Intent;

public class PluginTikTokActivity extends WebPluginActivity {
    private static final String HOME_URL = "https://www.tiktok.com/foryou";

    public static Intent getLaunchIntent() {
        return createComponentIntent(PluginTikTokActivity.class, HOME_URL);
    }

    public static void start(Activity context) {
        context.startActivity(createLaunchIntent(context, PluginTikTokActivity.class, HOME_URL));
    }
}
