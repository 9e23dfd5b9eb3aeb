package com.garralia.chromer.ac;

import com.p.l.client.hook.ServiceBundleRequest;
import com.p.l.client.hook.ServiceManagerNative;
import com.p.l.client.runtime.PluginManager;

/**
 * Runs on a pool thread. After sending "ensure_created", it opens the next screen unless the
 * splash is finishing, destroyed or already timed out.
 */
class EnsureCreatedTask implements Runnable {
    final SplashActivity splash;

    EnsureCreatedTask(SplashActivity splashActivity) {
        splash = splashActivity;
    }

    @Override
    public void run() {
        ServiceBundleRequest request = new ServiceBundleRequest(PluginManager.getInstance().getContext(), ServiceManagerNative.serviceName);
        request.setAction("ensure_created");
        request.send();

        if (splash.isFinishing() || splash.isDestroyed() || splash.timedOut) {
            return;
        }
        // Cancels the pending timeout so the next screen is not opened twice.
        splash.handler.removeCallbacks(splash.timeoutTask);
        splash.openNextScreen(splash);
    }
}
