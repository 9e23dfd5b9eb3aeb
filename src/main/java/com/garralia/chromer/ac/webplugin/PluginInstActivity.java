/*
 * Plugin screen fixed to HOME_URL, a login page; getLaunchIntent returns a component intent
 * carrying it under key_url, and start builds and launches a local intent.
 */
package com.garralia.chromer.ac.webplugin;

import android.app.Activity;
import android.content.Intent;

public class PluginInstActivity extends WebPluginActivity {
    private static final String HOME_URL = "https://www.instagram.com/accounts/login/";

    public static Intent getLaunchIntent() {
        return createComponentIntent(PluginInstActivity.class, HOME_URL);
    }

    public static void start(Activity context) {
        context.startActivity(createLaunchIntent(context, PluginInstActivity.class, HOME_URL));
    }
}
