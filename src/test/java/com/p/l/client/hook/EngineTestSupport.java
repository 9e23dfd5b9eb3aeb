package com.p.l.client.hook;

import android.content.Context;

import com.p.l.client.runtime.PluginManager;

/** Starts the engine as the app does: the plugin runtime, then the "ensure_created" request. */
public class EngineTestSupport {
    public static void startEngine(Context host) {
        PluginManager.getInstance().startup(host, null);
        new ServiceBundleRequest(host, ServiceManagerNative.serviceName).setAction("ensure_created").send();
    }
}
