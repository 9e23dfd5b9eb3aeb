/*
 * When the plugin bridge reports ready, registers a receiver for the foreground-notification click
 * broadcast and logs the app data path. It then builds the ad placement table and initializes the
 * ad SDK with it. The logging listener and the native view factory are attached afterwards, on the
 * instance that init set up.
 */
package com.garralia.chromer.plugin;

import android.content.IntentFilter;

import app.plugin.bridge.PluginHelper;
import com.garralia.chromer.ac.p.ma;
import com.garralia.chromer.helper.DisplayUtils;
import com.ok.ad.sdk.AdConfigCache;
import com.ok.ad.sdk.AdSdk;

import java.util.HashMap;

public class AdPluginInitializer extends PluginHelper.ReadyCallback {
    @Override
    public void onReady() {
        // A click on the foreground notification arrives as this broadcast; the receiver then
        // starts the spa activity.
        IntentFilter clickFilter = new IntentFilter("com.p.l.FOREGROUND.NOTIFICATION.CLICK");
        ma application = ma.getInstance();
        ForegroundClickReceiver clickReceiver = new ForegroundClickReceiver(this, application);
        // Registered on the application object, so the receiver's lifetime is tied to the
        // application's, not to any one activity.
        application.registerReceiver(clickReceiver, clickFilter);
        DisplayUtils.logAppDataPath();

        //adview
        // Each key repeats the AdConfig's second argument. The value pairs an ad type with that
        // placement and its ad unit id.
        HashMap<String, AdConfigCache.AdConfig> adConfigMap = new HashMap<>();

        adConfigMap.put("SPACE_SETTING_NATIVE", new AdConfigCache.AdConfig("TYPE_NATIVE", "SPACE_SETTING_NATIVE", "YOUR_SETTING_NATIVE_AD_UNIT_ID", ""));
        adConfigMap.put("SPACE_HOT_GAME_NATIVE", new AdConfigCache.AdConfig("TYPE_NATIVE", "SPACE_HOT_GAME_NATIVE", "YOUR_HOT_GAME_NATIVE_AD_UNIT_ID", ""));
        adConfigMap.put("SPACE_WEB_PLUGIN_NATIVE", new AdConfigCache.AdConfig("TYPE_NATIVE", "SPACE_WEB_PLUGIN_NATIVE", "YOUR_WEB_PLUGIN_NATIVE_AD_UNIT_ID", ""));
        adConfigMap.put("SPACE_ACCELERATE_CLOUD_REWARD_VIDEO", new AdConfigCache.AdConfig("TYPE_REWARD", "SPACE_ACCELERATE_CLOUD_REWARD_VIDEO", "YOUR_ACCELERATE_CLOUD_REWARD_VIDEO_AD_UNIT_ID", ""));
        adConfigMap.put("SPACE_MAIN_WEB_CONTENT", new AdConfigCache.AdConfig("TYPE_NATIVE", "SPACE_MAIN_WEB_CONTENT", "YOUR_MAIN_WEB_CONTENT_AD_UNIT_ID", ""));

        // AdSdk.init takes the placement table first, so getInstance is only called once the SDK
        // has been set up.
        AdSdk.init(application, adConfigMap);

        AdSdk.getInstance().setListener(new  AdLogListener(this));
        AdSdk.getInstance().setNativeProvider(new NativeAdViewFactory(this, application));
    }
}
