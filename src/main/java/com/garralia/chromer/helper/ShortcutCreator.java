/*
 * A Glide target that turns a loaded plugin icon into a home screen shortcut for that web plugin.
 * When the drawable arrives, it is converted to a bitmap, the plugin's url selects the launch
 * intent of a matching plugin activity, and a launcher install broadcast is sent. On API 26 and
 * later, where pinning is supported, it then either updates a pinned shortcut whose id equals the
 * plugin name or asks to pin a new one. A null callback or an unmatched url creates nothing.
 */
package com.garralia.chromer.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;

import com.garralia.chromer.ac.p.ma;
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
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.Arrays;
import java.util.Iterator;

final class ShortcutCreator extends SimpleTarget {
    /**
     * Must be a ShortcutHelper.ShortcutCallback, whose plugin supplies the url, the name and the
     * target of the shortcut.
     */
    final ResultCallback callback;

    ShortcutCreator(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // Glide passes the loaded resource as Object; this target expects a Drawable and fails on
        // anything else.
        Drawable drawable = (Drawable) resource;
        ResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            // Reuses a BitmapDrawable's own bitmap; any other drawable is drawn into a new bitmap
            // at its intrinsic size.
            Bitmap drawableToBitmap = CommonUtils.drawableToBitmap(drawable);
            ShortcutHelper.ShortcutCallback shortcutCallback = (ShortcutHelper.ShortcutCallback) resultCallback;
            if (drawableToBitmap != null) {
                WebPlugin plugin = shortcutCallback.plugin;
                String url = plugin.url;
                Intent intent;
                // Matching is exact string equality, so a url that differs only by a trailing
                // slash or its scheme falls to the default and no shortcut is made; a null url
                // makes the switch throw NullPointerException.
                switch (url) {
                    case "https://m.twitch.tv/":
                        intent = PluginTwitchActivity.getLaunchIntent();
                        break;
                    case "https://mail.google.com":
                        intent = PluginGmailActivity.getLaunchIntent();
                        break;
                    case "https://www.tiktok.com/foryou":
                        intent = PluginTikTokActivity.getLaunchIntent();
                        break;
                    case "https://m.facebook.com":
                        intent = PluginFBActivity.getLaunchIntent();
                        break;
                    case "https://mobile.twitter.com/":
                        intent = PluginTwitterActivity.getLaunchIntent();
                        break;
                    case "https://weather.com/weather/today":
                        intent = PluginWeatherActivity.getLaunchIntent();
                        break;
                    case "https://m.iqiyi.com":
                        intent = PluginIqiyiActivity.getLaunchIntent();
                        break;
                    case "https://www.pinterest.com/":
                        intent = PluginPinterestActivity.getLaunchIntent();
                        break;
                    case "https://www.metacafe.com/":
                        intent = PluginMetacafeActivity.getLaunchIntent();
                        break;
                    case "https://www.wikipedia.org/":
                        intent = PluginWIKIActivity.getLaunchIntent();
                        break;
                    case "https://www.google.com/":
                        intent = PluginGoogleActivity.getLaunchIntent();
                        break;
                    case "https://m.youtube.com/":
                        intent = PluginYoutubeActivity.getLaunchIntent();
                        break;
                    case "https://www.bbc.com/":
                        intent = PluginBBCActivity.getLaunchIntent();
                        break;
                    case "https://youku.com/":
                        intent = PluginYoukuActivity.getLaunchIntent();
                        break;
                    case "https://www.msn.com/":
                        intent = PluginMSNActivity.getLaunchIntent();
                        break;
                    case "https://www.instagram.com/accounts/login/":
                        intent = PluginInstActivity.getLaunchIntent();
                        break;
                    case "https://www.dailymotion.com/":
                        intent = PluginDailymotionActivity.getLaunchIntent();
                        break;
                    default:
                        intent = null;
                        break;
                }
                // The application instance serves as the context for both the broadcast and
                // ShortcutManager.
                Context context = ma.getInstance();
                if (intent != null) {
                    // The same intent object goes into the broadcast and into the pinned
                    // ShortcutInfo, so the VIEW action applies to both.
                    intent.setAction("android.intent.action.VIEW");
                    // Legacy launcher broadcast for installing a home screen shortcut
                    Intent installIntent = new Intent();
                    // The plugin name serves as the broadcast label, the shortcut id and both
                    // shortcut labels.
                    String name = plugin.name;
                    installIntent.putExtra("android.intent.extra.shortcut.INTENT", intent);
                    installIntent.putExtra("android.intent.extra.shortcut.NAME", plugin.name);
                    installIntent.putExtra("android.intent.extra.shortcut.ICON", drawableToBitmap);
                    installIntent.putExtra("duplicate", true);
                    installIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                    // The broadcast is sent on every API level, so on API 26 and later it goes out
                    // in addition to the pin request below.
                    context.sendBroadcast(installIntent);
                    // Greater than N_MR1 means API 26 or later; on API 25 and below only the
                    // broadcast runs.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                        // Without pin support no ShortcutManager call is made, and the broadcast
                        // is the only effect.
                        if (shortcutManager.isRequestPinShortcutSupported()) {
                            // A linear scan of the pinned shortcuts that stops at the first one
                            // whose id equals the plugin name.
                            Iterator<ShortcutInfo> iterator = shortcutManager.getPinnedShortcuts().iterator();
                            boolean alreadyPinned;
                            while (true) {
                                if (!iterator.hasNext()) {
                                    alreadyPinned = false;
                                    break;
                                }
                                if (TextUtils.equals(name, iterator.next().getId())) {
                                    alreadyPinned = true;
                                    break;
                                }
                            }
                            // ShortcutInfo.Builder rejects an empty id, so the plugin name must be
                            // non-empty here.
                            ShortcutInfo info = new ShortcutInfo.Builder(context, name).setShortLabel(name).setLongLabel(name)
                                    .setIcon(Icon.createWithBitmap(drawableToBitmap)).setIntent(intent).build();
                            // An existing pinned shortcut is re-enabled and updated instead of pinned again
                            if (alreadyPinned) {
                                shortcutManager.enableShortcuts(Arrays.asList(new String[]{name}));
                                shortcutManager.updateShortcuts(Arrays.asList(new ShortcutInfo[]{info}));
                                return;
                            }
                            // No callback IntentSender is passed, so this code gets no notice of
                            // whether the user accepted the pin.
                            shortcutManager.requestPinShortcut(info, null);
                            return;
                        }
                    }
                }
            }
        }
    }
}
