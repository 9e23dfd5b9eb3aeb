/*
 * Tests ServiceHooks.startup and HookBase.hookProvider, with an app installed into the space in
 * setUp. startup is checked through ServiceManager's sCache map, read via the rf mirror. Outside a
 * process named with the host package plus ":p0" nothing is cached, while inside one the
 * notification binder is cached as a dynamic proxy. The provider tests wrap a recording
 * IContentProvider proxy. They then read either the simple name of the invocation handler that
 * hookProvider puts around it, or the calling package that reaches it.
 */
package com.p.l.client.hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.INotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.IContentProvider;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.IInterface;

import com.p.l.client.hook.provider.HookBase;
import com.p.l.client.runtime.PluginManager;
import com.p.l.server.SpaceTestApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rf.s.android.os.ServiceManager;

/** A process of the space hooks the system services; providers it acquires get a hook chosen by authority. */
@RunWith(RobolectricTestRunner.class)
public class ServiceHooksTest {
    private static final String APP = "com.example.space";
    /**
     * Each entry holds the arguments of one provider call, added by provider() and read by the
     * third test.
     */
    private final List<Object[]> calls = new ArrayList<>();
    private Context host;

    @Before
    public void setUp() throws Exception {
        // An app in the space, as the cloned-apps page installs it.
        host = RuntimeEnvironment.getApplication();
        PluginManager.getInstance().installPackage(SpaceTestApps.installOnDevice(host, APP), 1408);
    }

    @Test
    public void startupHooksTheServicesOnlyInAProcessOfTheSpace() {
        Map<String, IBinder> cache = ServiceManager.sCache.get();
        // The cache is cleared first so that entries cached earlier cannot pass for ones that
        // startup adds.
        cache.clear();
        ServiceHooks.startup();
        // The process name is still the host's own here, so startup caches nothing.
        assertTrue(cache.isEmpty());

        // The ":p0" suffix makes this a process of the space.
        ShadowApplication.setProcessName(host.getPackageName() + ":p0");
        ServiceHooks.startup();
        IInterface notification = INotificationManager.Stub.asInterface(cache.get("notification"));
        assertTrue(Proxy.isProxyClass(notification.getClass()));
        // Only some services get hooked, and network_management is not among them.
        assertFalse(cache.containsKey("network_management"));
    }

    @Test
    public void providerHookIsChosenByAuthority() {
        // An authority owned by the space app gets PackageProviderHook, the host's own gets
        // DefaultHook, and the system contacts package gets ExternalProviderHook.
        assertEquals("PackageProviderHook", providerHook("app.auth", APP));
        assertEquals("DefaultHook", providerHook("host.auth", host.getPackageName()));
        assertEquals("ExternalProviderHook", providerHook("contacts", "com.android.contacts"));
    }

    @Test
    public void providerCallsCarryThePackageTheProviderExpects() throws Exception {
        IContentProvider ofApp = (IContentProvider) HookBase.hookProvider(host, info("app.auth", APP), provider());
        // The first argument of insert is the calling package that the hook may replace.
        ofApp.insert("com.example.caller", Uri.parse("content://app.auth/notes"), new ContentValues());
        IContentProvider external = (IContentProvider) HookBase.hookProvider(host, info("contacts", "com.android.contacts"), provider());
        external.insert(APP, Uri.parse("content://contacts/people"), new ContentValues());

        assertEquals(2, calls.size());
        // The space app's provider sees its own package in place of the caller's, and the external
        // provider sees the host's package in place of APP.
        assertEquals(APP, calls.get(0)[0]);
        assertEquals(host.getPackageName(), calls.get(1)[0]);
    }

    private static ProviderInfo info(String authority, String pkg) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        info.packageName = pkg;
        return info;
    }

    /** A provider that records the arguments of each call. */
    private IInterface provider() {
        // The proxy answers null to every method, which is enough for insert, whose result is
        // ignored.
        return (IInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IContentProvider.class}, (p, m, a) -> {
                    calls.add(a);
                    return null;
                });
    }

    private String providerHook(String authority, String pkg) {
        // Only the simple class name of the handler around the returned proxy is compared.
        return Proxy.getInvocationHandler(HookBase.hookProvider(host, info(authority, pkg), provider())).getClass().getSimpleName();
    }
}
