/*
 * Wraps a provider interface in a dynamic proxy whose handler runs preprocessArgs on each call and
 * then the real method; subclasses change arguments by overriding preprocessArgs. hookProvider
 * picks the hook for a provider acquired in the space by checking, in order, an authority list
 * that names downloads, a package installed in the space, the host's own package, and then
 * anything else.
 */
package com.p.l.client.hook.provider;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.os.IInterface;

import com.p.l.client.hook.base.ServiceHook;
import com.p.l.client.runtime.PluginManager;

import java.util.Arrays;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Hooks a provider interface: every call passes through preprocessArgs, then goes to the provider.
 */
public class HookBase implements InvocationHandler {
    private final Object baseInterface;
    private final Object proxy;

    public HookBase(Object baseInterface) {
        this.baseInterface = baseInterface;
        proxy = Proxy.newProxyInstance(baseInterface.getClass().getClassLoader(),
                ServiceHook.interfacesOf(baseInterface), this);
    }

    /**
     * Hooks a provider that an app in the space acquired, chosen by its authority: the downloads
     * provider, a provider of another app in the space, the host's own, or any other.
     *
     * @return the hooked provider interface
     */
    public static IInterface hookProvider(Context context, ProviderInfo info, IInterface provider) {
        String host = PluginManager.getInstance().getPackageName();
        // The authority may list several names separated by semicolons; "a;downloads" matches but
        // "mydownloads" does not, because each name is compared whole.
        if (info.authority != null && Arrays.asList(info.authority.split(";")).contains("downloads")) {
            return new ContentProviderHook(context, provider).getInterface();
        }
        // This check comes before the host check, so a package that passes both gets
        // PackageProviderHook.
        if (PluginManager.getInstance().isInstalled(info.packageName)) {
            return new PackageProviderHook(context, provider, info.packageName, host).getInterface();
        }
        // With host on the left, a null info.packageName compares false instead of throwing.
        if (host.equals(info.packageName)) {
            return (IInterface) new DefaultHook(provider).getInterface();
        }
        return (IInterface) new ExternalProviderHook(provider).getInterface();
    }

    /** The hooked provider interface. */
    public Object getInterface() {
        return proxy;
    }

    protected void preprocessArgs(Method method, Object... args) {
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // args is edited in place before the call; for a method with no arguments the proxy passes
        // null here.
        preprocessArgs(method, args);
        try {
            return method.invoke(baseInterface, args);
        } catch (InvocationTargetException e) {
            // Unwraps reflection failures so callers see the provider's own exception.
            throw e.getCause();
        }
    }
}
