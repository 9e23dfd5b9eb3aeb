package com.p.l.client.hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.ContentValues;
import android.content.IContentProvider;
import android.content.pm.ProviderInfo;
import android.os.Binder;
import android.os.IBinder;
import android.net.Uri;
import android.os.IInterface;

import com.p.l.client.hook.base.ServiceHook;
import com.p.l.client.hook.binder.ProxyBinder;
import com.p.l.client.runtime.PluginManager;
import com.p.l.server.SpaceTestApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** ServiceHooks registers the service hooks, hooks handed binders and picks provider hooks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceHooksTest {
    private static final String APP = "com.example.space";
    private final List<Object[]> calls = new ArrayList<>();
    private ServiceHooks hooks;

    @Before
    public void setUp() throws Exception {
        // An app in the space, as the cloned-apps page installs it.
        EngineTestSupport.startEngine(RuntimeEnvironment.getApplication());
        PluginManager.getInstance().installPackage(SpaceTestApps.installOnDevice(RuntimeEnvironment.getApplication(), APP), 1408);
        hooks = new ServiceHooks(RuntimeEnvironment.getApplication());
        hooks.install();
    }

    @Test
    public void installHooksPresentServicesAndSkipsAbsentOnes() {
        for (ServiceHook hook : hooks.getServiceHooks()) {
            if ("network_management".equals(hook.getServiceName())) {
                assertNull(hook.getInterfaceProxy());
            } else {
                assertNotNull(hook.getServiceName(), hook.getInterfaceProxy());
            }
        }
        Binder binder = new Binder();
        IBinder hooked = hooks.hookBinder(getClass().getClassLoader(), binder);
        assertSame(binder, ((ProxyBinder) hooked).getBaseBinder());
    }

    @Test
    public void providerHookIsChosenByAuthority() {
        assertEquals("ContentProviderHook", providerHook("downloads;other", "com.android.providers.downloads"));
        assertEquals("PackageProviderHook", providerHook("app.auth", APP));
        assertEquals("DefaultHook", providerHook("host.auth", PluginManager.getInstance().getPackageName()));
        assertEquals("ExternalProviderHook", providerHook("contacts", "com.android.contacts"));
    }

    @Test
    public void providerCallsCarryThePackageTheProviderExpects() throws Exception {
        IContentProvider ofApp = (IContentProvider) hooks.hookProvider(info("app.auth", APP), provider());
        ofApp.insert("com.example.caller", Uri.parse("content://app.auth/notes"), new ContentValues());
        IContentProvider external = (IContentProvider) hooks.hookProvider(info("contacts", "com.android.contacts"), provider());
        external.insert(APP, Uri.parse("content://contacts/people"), new ContentValues());

        assertEquals(2, calls.size());
        assertEquals(APP, calls.get(0)[0]);
        assertEquals(PluginManager.getInstance().getPackageName(), calls.get(1)[0]);
    }

    private static ProviderInfo info(String authority, String pkg) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        info.packageName = pkg;
        return info;
    }

    /** A provider that records the arguments of each call. */
    private IInterface provider() {
        return (IInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IContentProvider.class}, (p, m, a) -> {
                    calls.add(a);
                    return null;
                });
    }

    private String providerHook(String authority, String pkg) {
        return Proxy.getInvocationHandler(hooks.hookProvider(info(authority, pkg), provider())).getClass().getSimpleName();
    }
}
