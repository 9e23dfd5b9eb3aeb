/*
 * Plugin screen fixed to HOME_URL; getLaunchIntent returns a component intent carrying it under
 * key_url, and start builds a local intent and launches it.
 */
package com.garralia.chromer.ac.webplugin;

import android.app.Activity;
import android.content.Intent;

public class PluginYoukuActivity extends WebPluginActivity {
    private static final String HOME_URL = "https://youku.com/";

    public static Intent getLaunchIntent() {
        return createComponentIntent(PluginYoukuActivity.class, HOME_URL);
    }

    public static void start(Activity context) {
        context.startActivity(createLaunchIntent(context, PluginYoukuActivity.class, HOME_URL));
    }
}
