/*
 * Answers a named service method with a fixed value. NamedMethodHook's beforeInvoke still rewrites
 * the arguments, but the system service is never called.
 */
package com.p.l.client.hook.base;

import java.lang.reflect.Method;

/**
 * A hook on the named method that answers defaultValue instead of the system.
 */
public class DefaultArgMethodHook extends NamedMethodHook {
    private final Object defaultValue;

    public DefaultArgMethodHook(String methodName, Object defaultValue) {
        super(methodName);
        this.defaultValue = defaultValue;
    }

    @Override
    public Object invokeMethod(Object who, Method method, Object... args) throws Throwable {
        // The same object is returned on every call.
        return defaultValue;
    }
}
