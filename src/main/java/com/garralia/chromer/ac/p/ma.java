package com.garralia.chromer.ac.p;

import android.content.Context;

import com.garralia.chromer.plugin.AdPluginInitializer;
import com.garralia.chromer.plugin.PluginSetup;
import com.garralia.chromer.plugin.ProcessStartListener;
import com.p.l.client.runtime.PluginManager;
import com.tencent.mmkv.MMKV;

import app.plugin.bridge.PluginHelper;

/**
 * Application entry point built on PluginSetup.
 */
public class ma extends PluginSetup {

    private static ma instance;

    public static ma getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Set in attachBaseContext, so getInstance returns null before that point.
        // SettingsActivity relies on it for sharing.
        instance = this;

        // Plugin startup failures are only printed, so the app still starts without the plugin
        // runtime.
        try {
            ProcessStartListener startListener = new ProcessStartListener();
            try {
                PluginManager.getInstance().startup(base, startListener);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any defaultMMKV call made by the activities.
        MMKV.initialize(this);

        PluginHelper.registerCallback(new AdPluginInitializer());
    }
}
