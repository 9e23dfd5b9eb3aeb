/*
 * Installs, once per process of an app in the space, the system service hooks and the chain of
 * binder hooks. startup creates the single instance only when PluginManager reports a child
 * process. install registers each ServiceHook, and if one fails the others are still registered;
 * it then installs the Messenger hook and adds BinderHook. Later, hookBinder passes a binder
 * through the binder hooks in the order they were added.
 */
package com.p.l.client.hook;

import android.content.Context;
import android.os.IBinder;
import android.util.Log;

import com.p.l.client.g.d.mediarouter.MediaRouterHook;
import com.p.l.client.g.d.mediasession.MediaSessionHook;
import com.p.l.client.g.d.messenger.MessengerHook;
import com.p.l.client.g.d.mount.MountHook;
import com.p.l.client.g.d.network.NetworkManagementHook;
import com.p.l.client.g.d.network.NetworkScoreHook;
import com.p.l.client.g.d.notification.NotificationServiceHook;
import com.p.l.client.hook.base.ServiceHook;
import com.p.l.client.runtime.PluginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The hooks of a process of an app in the space: the system service hooks and the hooks on
 * binders handed to the app.
 */
public class ServiceHooks {
    private static final String TAG = "ServiceHooks";
    /**
     * Set only by startup, so it stays null in every other process.
     */
    private static ServiceHooks instance;

    private final Context context;
    private final List<ServiceHook> serviceHooks = new ArrayList<>();
    private final List<BinderHookFactory> binderHooks = new ArrayList<>();

    /**
     * Hooks a binder handed to an app in the space, for example on a service connection.
     */
    public interface BinderHookFactory {
        IBinder getHookedBinder(Context context, ClassLoader cl, IBinder original);
    }

    public ServiceHooks(Context context) {
        this.context = context;
    }

    /**
     * Installs the hooks once, in a process of an app in the space; elsewhere it does nothing.
     */
    public static synchronized void startup() {
        // Because the method is synchronized and checks for null, a second call does nothing and
        // the hooks are never registered twice.
        if (instance == null && PluginManager.getInstance().isChildProcess()) {
            instance = new ServiceHooks(PluginManager.getInstance().getContext());
            instance.install();
        }
    }

    /**
     * Registers every system service hook (an absent service is skipped), the Messenger hook and
     * the binder hooks.
     */
    public void install() {
        serviceHooks.add(new MediaRouterHook());
        serviceHooks.add(new MediaSessionHook());
        serviceHooks.add(new MountHook());
        serviceHooks.add(new NetworkManagementHook());
        serviceHooks.add(new NetworkScoreHook());
        serviceHooks.add(new NotificationServiceHook());
        for (ServiceHook hook : serviceHooks) {
            try {
                // Each registration is isolated: a hook that throws is logged, and the rest are
                // still registered.
                hook.register();
            } catch (Throwable t) {
                Log.w(TAG, "cannot hook " + hook.getClass().getSimpleName(), t);
            }
        }
        MessengerHook.install();
        // The binder hook list is filled only here, so before install hookBinder returns the
        // original binder.
        binderHooks.add(new BinderHook(this));
    }

    /** Runs a binder handed to the app in the space through every binder hook. */
    public IBinder hookBinder(ClassLoader cl, IBinder original) {
        IBinder binder = original;
        for (BinderHookFactory factory : binderHooks) {
            // Each factory gets the previous factory's result, so the hooks stack on one another.
            binder = factory.getHookedBinder(context, cl, binder);
        }
        return binder;
    }
}
