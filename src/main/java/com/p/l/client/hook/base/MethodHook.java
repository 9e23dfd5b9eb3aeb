/*
 * The default stages let the call through, call the real method by reflection, and return its
 * result unchanged, so a subclass overrides only the stage it needs to change.
 */
package com.p.l.client.hook.base;

import android.os.Process;

import com.p.l.client.runtime.PluginManager;

import java.lang.reflect.Method;

/**
 * A hook on one method of a system service interface, found by {@link #hookName()}. The service
 * proxy calls beforeInvoke, then (when it returned true) invokeMethod and afterInvoke, all with
 * the same argument array; {@code who} is the real service interface.
 */
public abstract class MethodHook {

    public abstract String hookName();

    public boolean beforeInvoke(Object who, Method method, Object... args) {
        return true;
    }

    public Object invokeMethod(Object who, Method method, Object... args) throws Throwable {
        // An exception from the real method arrives wrapped in InvocationTargetException;
        // ServiceHook.invoke unwraps it before the caller sees it.
        return method.invoke(who, args);
    }

    public Object afterInvoke(Object who, Method method, Object[] args, Object result) throws Throwable {
        return result;
    }

    /** The host's own package name, which the system knows the calling uid by. */
    public static String getHostPackageName() {
        return PluginManager.getInstance().getPackageName();
    }

    /** The host's real uid, which stands in for the uid the engine gave the app in the space. */
    public static int getHostUserId() {
        // Process.myUid is the uid of the current process, which is the host's uid because the app
        // in the space runs under the host.
        return Process.myUid();
    }
}
