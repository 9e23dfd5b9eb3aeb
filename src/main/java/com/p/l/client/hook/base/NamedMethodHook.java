/*
 * Matches a service method by a fixed name given at construction, and rewrites the argument array
 * before the call.
 */
package com.p.l.client.hook.base;

import com.google.firebase.p.HookUtils;

import java.lang.reflect.Method;

/**
 * A hook on the named method that gives the system the host package in place of the app's.
 */
public class NamedMethodHook extends MethodHook {
    private final String methodName;

    public NamedMethodHook(String methodName) {
        this.methodName = methodName;
    }

    @Override
    public String hookName() {
        return methodName;
    }

    @Override
    public boolean beforeInvoke(Object who, Method method, Object... args) {
        // The array is edited in place, so invokeMethod and afterInvoke see the rewritten
        // arguments; HookUtils decides which arguments change.
        HookUtils.replaceAppPackages(args);
        return super.beforeInvoke(who, method, args);
    }
}
