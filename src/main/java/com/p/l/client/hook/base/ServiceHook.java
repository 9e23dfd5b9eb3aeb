/*
 * Replaces a system service in the app's process. register gets the service binder from
 * ServiceManager and turns it into an interface with the given asInterface. It wraps that
 * interface in a dynamic proxy whose handler is this object, then puts an InterfaceBinderHook
 * under the service name in the service manager cache. Later asInterface calls on the cached
 * binder get the proxy, and each proxy call finds its MethodHook by method name. addHooks fills
 * the map during register, after the proxy exists.
 */
package com.p.l.client.hook.base;

import android.os.IBinder;
import android.os.IInterface;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import rf.RefStaticMethod;
import rf.s.android.os.ServiceManager;

/**
 * Hooks a system service: the interface looked up under serviceName is wrapped in a proxy that runs
 * the added MethodHooks, and the proxy is what Stub.asInterface answers afterwards.
 */
public abstract class ServiceHook implements InvocationHandler {
    private final RefStaticMethod<? extends IInterface> asInterface;
    private final String serviceName;
    /**
     * Keyed by method name, so overloads share one hook, and a later hook with the same name
     * replaces the earlier one.
     */
    private final Map<String, MethodHook> methodHooks = new HashMap<>();
    /**
     * The real service interface that unhooked and hooked calls go to; null until register
     * succeeds.
     */
    private IInterface base;
    private InterfaceProxy interfaceProxy;

    protected ServiceHook(RefStaticMethod<? extends IInterface> asInterface, String serviceName) {
        this.asInterface = asInterface;
        this.serviceName = serviceName;
    }

    protected abstract void addHooks();

    protected void addMethodHook(MethodHook hook) {
        methodHooks.put(hook.hookName(), hook);
    }

    public InterfaceProxy getInterfaceProxy() {
        return interfaceProxy;
    }

    /**
     * Hooks the system service. Does nothing when the service or its interface is absent.
     */
    public void register() throws Throwable {
        // If either reflected member is absent, nothing is hooked and getInterfaceProxy stays
        // null.
        if (asInterface == null || ServiceManager.getService == null) {
            return;
        }
        IBinder binder = ServiceManager.getService.call(serviceName);
        if (binder == null) {
            return;
        }
        IInterface service = asInterface.call(binder);
        if (service == null) {
            return;
        }
        base = service;
        interfaceProxy = new InterfaceProxy((IInterface) Proxy.newProxyInstance(
                service.getClass().getClassLoader(), interfacesOf(service), this));
        addHooks();
        // Without the cache, the proxy is built but nothing replaces the service for lookups
        // through ServiceManager.
        Map<String, IBinder> cache = ServiceManager.sCache != null ? ServiceManager.sCache.get() : null;
        if (cache != null) {
            InterfaceBinderHook binderHook = new InterfaceBinderHook(service) {
            };
            binderHook.attach(interfaceProxy);
            // Replaces the cached binder, so later ServiceManager lookups of serviceName in this
            // process get the hook.
            cache.put(serviceName, binderHook);
        }
    }

    /** Every interface that obj's class and its superclasses implement. */
    public static Class<?>[] interfacesOf(Object obj) {
        Set<Class<?>> interfaces = new LinkedHashSet<>();
        // Interfaces declared on superclasses count too; LinkedHashSet drops repeats and keeps the
        // order in which they were first found.
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                interfaces.add(i);
            }
        }
        return interfaces.toArray(new Class<?>[0]);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        MethodHook hook = methodHooks.get(method.getName());
        try {
            // When beforeInvoke returns false, the call goes to the real method unchanged and
            // afterInvoke is skipped.
            if (hook != null && hook.beforeInvoke(base, method, args)) {
                Object result = hook.invokeMethod(base, method, args);
                return hook.afterInvoke(base, method, args, result);
            }
            return method.invoke(base, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
