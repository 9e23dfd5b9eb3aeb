/*
 * Wraps a provider interface in a dynamic proxy that routes each call by method name. If a hook is
 * registered for that name and hookEnabled is true, the hook runs with the real provider and the
 * context. Otherwise the real method runs. Subclasses fill hooks in registerHooks, which the
 * constructor calls before it builds the proxy.
 */
package com.p.l.client.hook.base;

import android.content.Context;
import android.os.IInterface;

import com.p.l.client.hook.provider.MethodHook;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Hooks a content provider interface handed to an app in the space: calls whose method name has a
 * registered provider MethodHook go through it, the rest go to the provider.
 */
public abstract class ProviderInvocationHandler implements InvocationHandler {
    protected Map<String, MethodHook> hooks = new HashMap<>();
    private final Context context;
    private final IInterface base;
    private final IInterface proxy;

    public ProviderInvocationHandler(Context context, IInterface base, String tag) {
        this.context = context;
        this.base = base;
        // This runs inside the superclass constructor, so fields that a subclass sets in its own
        // constructor are still unset when registerHooks runs.
        registerHooks();
        proxy = (IInterface) Proxy.newProxyInstance(base.getClass().getClassLoader(),
                ServiceHook.interfacesOf(base), this);
    }

    protected abstract void registerHooks();

    protected abstract boolean hookEnabled();

    /** The hooked provider interface. */
    public IInterface getInterface() {
        return proxy;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The lookup uses the name only, so all overloads of a method share one hook.
        MethodHook hook = hooks.get(method.getName());
        try {
            if (hook != null && hookEnabled()) {
                return hook.invoke(base, method, args, context);
            }
            return method.invoke(base, args);
        } catch (InvocationTargetException e) {
            // Unwraps reflection failures so the caller sees the provider's own exception.
            throw e.getCause();
        }
    }
}
