/*
 * Gives process-wide state through one shared instance: the host package name comes from
 * PluginManager, getCurrentPackage reports that same host package, and getCurrentApplication
 * always answers null, so callers must handle a missing application.
 */
package com.p.l.client;

import android.app.Application;

import com.p.l.client.runtime.PluginManager;

/**
 * State of the current process: the host package, and the app of the space loaded in it (none in
 * the host's UI process).
 */
public class ClientCore {
    private static final ClientCore INSTANCE = new ClientCore();

    public static ClientCore getInstance() {
        return INSTANCE;
    }

    /**
     * The app of the space loaded in this process: none, as no app's own code runs here.
     */
    public Application getCurrentApplication() {
        return null;
    }

    public String getHostPackageName() {
        return PluginManager.getInstance().getPackageName();
    }

    public String getCurrentPackage() {
        return getHostPackageName();
    }
}
