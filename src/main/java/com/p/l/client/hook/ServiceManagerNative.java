/*
 * Looks up an engine service binder by name. Each call asks the provider named by serviceName for
 * its "ensure_created" bundle and reads the named binder from that bundle.
 */
package com.p.l.client.hook;

import android.os.Bundle;
import android.os.IBinder;

import com.p.l.client.runtime.PluginManager;

/**
 * Finds the engine's services by name ("package", "app", "installer", "storage", "device",
 * "notification", "download") through the engine's service provider.
 */
public class ServiceManagerNative {
    public static String serviceName = "com.parallel.privacybrowser.service";

    /**
     * The service's binder, or null when the engine or the service is not there.
     */
    public static IBinder getService(String name) {
        Bundle services = new ServiceBundleRequest(PluginManager.getInstance().getContext(), serviceName)
                .setAction("ensure_created").send();
        // Nothing is cached here; every call asks the provider again. A missing bundle or a
        // missing key gives null.
        return services == null ? null : services.getBinder(name);
    }
}
