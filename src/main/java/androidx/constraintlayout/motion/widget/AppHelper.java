/*
 * Keeps a fixed catalogue of web shortcuts, routes a chosen shortcut to its own screen, and offers
 * two small event-logging helpers. getWebPlugins builds entries of label, home url and icon. The
 * UI later passes one of those urls back to openWebPlugin, which picks the screen by exact string
 * match against the same literals. The two methods therefore share an unwritten key: every url in
 * the list must appear verbatim as a case below, or choosing that entry does nothing. logEvent and
 * eventParams are independent of the catalogue and only write to the system log.
 */
package androidx.constraintlayout.motion.widget;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.garralia.chromer.R;
import com.garralia.chromer.ac.webplugin.PluginBBCActivity;
import com.garralia.chromer.ac.webplugin.PluginDailymotionActivity;
import com.garralia.chromer.ac.webplugin.PluginFBActivity;
import com.garralia.chromer.ac.webplugin.PluginGmailActivity;
import com.garralia.chromer.ac.webplugin.PluginGoogleActivity;
import com.garralia.chromer.ac.webplugin.PluginInstActivity;
import com.garralia.chromer.ac.webplugin.PluginIqiyiActivity;
import com.garralia.chromer.ac.webplugin.PluginMSNActivity;
import com.garralia.chromer.ac.webplugin.PluginMetacafeActivity;
import com.garralia.chromer.ac.webplugin.PluginPinterestActivity;
import com.garralia.chromer.ac.webplugin.PluginTikTokActivity;
import com.garralia.chromer.ac.webplugin.PluginTwitchActivity;
import com.garralia.chromer.ac.webplugin.PluginTwitterActivity;
import com.garralia.chromer.ac.webplugin.PluginWIKIActivity;
import com.garralia.chromer.ac.webplugin.PluginWeatherActivity;
import com.garralia.chromer.ac.webplugin.PluginYoukuActivity;
import com.garralia.chromer.ac.webplugin.PluginYoutubeActivity;
import com.garralia.chromer.ac.webplugin.WebPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own helper: its web sites (one per Plugin*Activity), opening one by url, and event
 * logging.
 */
public class AppHelper {

    /**
     * The web sites of the shortcuts page, one per Plugin*Activity, each with its HOME_URL.
     */
    public static List<WebPlugin> getWebPlugins() {
        // A new list is built on every call, so a caller may reorder or trim it without affecting
        // other callers. The order of the add calls is the order callers receive.
        List<WebPlugin> plugins = new ArrayList<>();
        plugins.add(new WebPlugin("Twitch", "https://m.twitch.tv/", R.drawable.ic_site_twitch));
        plugins.add(new WebPlugin("Gmail", "https://mail.google.com", R.drawable.ic_site_gmail));
        plugins.add(new WebPlugin("TikTok", "https://www.tiktok.com/foryou", R.drawable.ic_site_tiktok));
        plugins.add(new WebPlugin("Facebook", "https://m.facebook.com", R.drawable.ic_site_facebook));
        plugins.add(new WebPlugin("Twitter", "https://mobile.twitter.com/", R.drawable.ic_site_twitter));
        plugins.add(new WebPlugin("Weather", "https://weather.com/weather/today", R.drawable.ic_site_weather));
        plugins.add(new WebPlugin("iQiyi", "https://m.iqiyi.com", R.drawable.ic_site_iqiyi));
        plugins.add(new WebPlugin("Pinterest", "https://www.pinterest.com/", R.drawable.ic_site_pinterest));
        plugins.add(new WebPlugin("Metacafe", "https://www.metacafe.com/", R.drawable.ic_site_metacafe));
        plugins.add(new WebPlugin("Wikipedia", "https://www.wikipedia.org/", R.drawable.ic_site_wikipedia));
        plugins.add(new WebPlugin("Google", "https://www.google.com/", R.drawable.ic_site_google));
        plugins.add(new WebPlugin("YouTube", "https://m.youtube.com/", R.drawable.ic_site_youtube));
        plugins.add(new WebPlugin("BBC", "https://www.bbc.com/", R.drawable.ic_site_bbc));
        plugins.add(new WebPlugin("Youku", "https://youku.com/", R.drawable.ic_site_youku));
        plugins.add(new WebPlugin("MSN", "https://www.msn.com/", R.drawable.ic_site_msn));
        // This key ends in a login path rather than a site root, so the matching case must carry
        // the full path too, or the entry opens nothing.
        plugins.add(new WebPlugin("Instagram", "https://www.instagram.com/accounts/login/", R.drawable.ic_site_instagram));
        plugins.add(new WebPlugin("Dailymotion", "https://www.dailymotion.com/", R.drawable.ic_site_dailymotion));
        return plugins;
    }

    /**
     * Opens the web-site screen whose HOME_URL is url; any other url opens nothing.
     */
    public static void openWebPlugin(Activity activity, String url) {
        // A switch on a String compares with equals, so the match is exact and case-sensitive. A
        // null url throws NullPointerException before any case is tried. An unmatched url falls
        // out of the switch with no screen started and no error.
        switch (url) {
            case "https://m.twitch.tv/":
                // Every branch passes the caller's activity to a static start method. Which screen
                // appears is decided only by which case matched.
                PluginTwitchActivity.start(activity);
                break;
            case "https://mail.google.com":
                PluginGmailActivity.start(activity);
                break;
            case "https://www.tiktok.com/foryou":
                PluginTikTokActivity.start(activity);
                break;
            case "https://m.facebook.com":
                PluginFBActivity.start(activity);
                break;
            case "https://mobile.twitter.com/":
                PluginTwitterActivity.start(activity);
                break;
            case "https://weather.com/weather/today":
                PluginWeatherActivity.start(activity);
                break;
            case "https://m.iqiyi.com":
                PluginIqiyiActivity.start(activity);
                break;
            case "https://www.pinterest.com/":
                PluginPinterestActivity.start(activity);
                break;
            case "https://www.metacafe.com/":
                PluginMetacafeActivity.start(activity);
                break;
            case "https://www.wikipedia.org/":
                PluginWIKIActivity.start(activity);
                break;
            case "https://www.google.com/":
                PluginGoogleActivity.start(activity);
                break;
            case "https://m.youtube.com/":
                PluginYoutubeActivity.start(activity);
                break;
            case "https://www.bbc.com/":
                PluginBBCActivity.start(activity);
                break;
            case "https://youku.com/":
                PluginYoukuActivity.start(activity);
                break;
            case "https://www.msn.com/":
                PluginMSNActivity.start(activity);
                break;
            case "https://www.instagram.com/accounts/login/":
                PluginInstActivity.start(activity);
                break;
            case "https://www.dailymotion.com/":
                PluginDailymotionActivity.start(activity);
                break;
        }
    }

    /**
     * Logs an event with its parameters (no analytics service is linked into the app).
     */
    public static void logEvent(String event, Bundle params) {
        // The Bundle is turned into text through string concatenation, that is, through its
        // toString. A null params prints as the word null instead of failing.
        Log.i("Event", event + " " + params);
    }

    /**
     * The parameters of an event: its value.
     */
    public static Bundle eventParams(String value) {
        // Always exactly one key, "value". A null value is stored as a null entry, not left out.
        Bundle params = new Bundle();
        params.putString("value", value);
        return params;
    }
}
