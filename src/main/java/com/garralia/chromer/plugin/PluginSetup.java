/*
 * Configures the plugin bridge in a static initializer. The callback, task-label listener, plugin
 * package and empty plugin path are therefore set when this application class loads, before any
 * instance exists.
 */
package com.garralia.chromer.plugin;

import app.plugin.bridge.BootstrapApplication;
import app.plugin.bridge.BridgeConfig;
import com.p.l.client.notification.AppConstants;

public class PluginSetup extends BootstrapApplication {
    static {

        BridgeConfig.callback = new ActivityTracker();

        BridgeConfig.listener = new TaskDescriptionPrefixer();

        BridgeConfig.pluginPackage = "com.parallel.privacybrowser";
        BridgeConfig.pluginPath = "";
        String appKey = AppConstants.appKey;

    }
}
