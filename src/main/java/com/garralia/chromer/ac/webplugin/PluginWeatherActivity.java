/*
 * Opens WebPluginActivity on HOME_URL through the two inherited intent builders, and overrides
 * shouldBlockUrl to block any URL whose text lacks the substring weather.com, anywhere in the
 * string.
 */
package com.garralia.chromer.ac.webplugin;

import android.app.Activity;
import android.content.Intent;

public class PluginWeatherActivity extends WebPluginActivity {
    private static final String HOME_URL = "https://weather.com/weather/today";

    public static Intent getLaunchIntent() {
        return createComponentIntent(PluginWeatherActivity.class, HOME_URL);
    }

    public static void start(Activity context) {
        context.startActivity(createLaunchIntent(context, PluginWeatherActivity.class, HOME_URL));
    }

    @Override
    protected boolean shouldBlockUrl(String url) {
        return !url.contains("weather.com");
    }
}
