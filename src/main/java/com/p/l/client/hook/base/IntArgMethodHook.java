/*
 * Puts the host uid in place of one int argument of a named service method.
 */
package com.p.l.client.hook.base;

import java.lang.reflect.Method;

/**
 * A hook on the named method that gives the system the host's uid in the int argument at argIndex.
 */
public class IntArgMethodHook extends NamedMethodHook {
    private final int argIndex;

    public IntArgMethodHook(String methodName, int argIndex) {
        super(methodName);
        this.argIndex = argIndex;
    }

    @Override
    public boolean beforeInvoke(Object who, Method method, Object... args) {
        // Only an Integer at that index is replaced; a null or too-short array, or another type at
        // that index, is left alone. The parent's package rewrite runs after this.
        if (args != null && argIndex < args.length && args[argIndex] instanceof Integer) {
            args[argIndex] = getHostUserId();
        }
        return super.beforeInvoke(who, method, args);
    }
}
