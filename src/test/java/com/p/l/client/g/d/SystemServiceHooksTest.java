/*
 * Tests each system service hook by putting a recording dynamic proxy under the system service
 * name, registering the hook over it, and calling through the hook's interface proxy as the app
 * would. The recorder appends each method name to methods and its arguments to calls, so tests see
 * what reached the service after the hook rewrote it. setUp installs an app into the engine and
 * reads the host package name; tearDown puts the original services back because
 * replaceSystemService changes shared state.
 */
package com.p.l.client.g.d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.IMediaRouterService;
import android.media.session.ISessionManager;
import android.net.INetworkScoreService;
import android.os.IBinder;
import android.os.INetworkManagementService;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Process;
import android.os.storage.IStorageManager;
import android.os.storage.StorageVolume;

import com.p.l.client.g.d.mediarouter.MediaRouterHook;
import com.p.l.client.g.d.mediasession.MediaSessionHook;
import com.p.l.client.g.d.mount.MountHook;
import com.p.l.client.g.d.network.NetworkManagementHook;
import com.p.l.client.g.d.network.NetworkScoreHook;
import com.p.l.client.hook.base.MethodHook;
import com.p.l.client.hook.base.ServiceHook;
import com.p.l.client.runtime.PluginManager;
import com.p.l.server.SpaceTestApps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import rf.s.android.os.ServiceManager;

/** Each system service hook, registered over a recording service, rewrites or answers the app's call. */
@RunWith(RobolectricTestRunner.class)
public class SystemServiceHooksTest {
    private static final String APP = "com.example.space";
    private final List<String> methods = new ArrayList<>();
    private final List<Object[]> calls = new ArrayList<>();
    /**
     * Host package name, read after the install in setUp.
     */
    private String host;

    @Before
    public void setUp() throws Exception {
        // An app in the space, as the cloned-apps page installs it.
        PluginManager.getInstance().installPackage(SpaceTestApps.installOnDevice(RuntimeEnvironment.getApplication(), APP), 1408);
        host = MethodHook.getHostPackageName();
    }

    @After
    public void tearDown() {
        SpaceTestApps.restoreSystemServices();
    }

    /** The hook registered over a system service that records each call and answers answer. */
    private <T extends IInterface> T hooked(ServiceHook hook, String name, Class<T> type, Object answer) throws Throwable {
        // The recorder returns answer only when it fits the method's return type, and null
        // otherwise.
        Object service = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            methods.add(m.getName());
            calls.add(a);
            return m.getReturnType().isInstance(answer) ? answer : null;
        });
        // The service must be replaced before register, which wraps whatever service is present
        // and gives no proxy when there is none.
        SpaceTestApps.replaceSystemService(name, type, type.cast(service));
        hook.register();
        // Calls on the returned interface pass through the hook and then reach the recorder.
        return type.cast(hook.getInterfaceProxy().getInterface());
    }

    @Test
    public void mediaCallsCarryTheHostPackage() throws Throwable {
        hooked(new MediaRouterHook(), "media_router", IMediaRouterService.class, null)
                .registerClientAsUser(null, APP, 0);
        // Argument 1, the app's package, is replaced with the host package.
        assertEquals(host, calls.get(0)[1]);

        hooked(new MediaSessionHook(), "media_session", ISessionManager.class, null)
                .createSession(APP, null, "tag", null, 0);
        // createSession gets the host package in place of APP; the other arguments pass unchanged.
        assertArrayEquals(new Object[]{host, null, "tag", null, 0}, calls.get(1));
    }

    @Test
    public void networkCallsCarryTheHostUidAndScoreIsEmpty() throws Throwable {
        hooked(new NetworkManagementHook(), "network_management", INetworkManagementService.class, null)
                .setUidCleartextNetworkPolicy(10123, 2);
        // The uid 10123 is replaced with the host's own uid.
        assertArrayEquals(new Object[]{Process.myUid(), 2}, calls.get(0));

        INetworkScoreService score = hooked(new NetworkScoreHook(), "network_score", INetworkScoreService.class, "com.scorer");
        // The hook answers this call itself with an empty string, never reaching the recorder, so
        // calls holds only the earlier call.
        assertEquals("", score.getActiveScorerPackage());
        assertEquals(1, calls.size());
        // The binder the app gets for the service answers raw calls too.
        IBinder binder = ServiceManager.sCache.get().get("network_score");
        assertSame(score, binder.queryLocalInterface("any"));
        Parcel reply = Parcel.obtain();
        // A raw transaction with code 9 is answered too: the reply carries no exception and an
        // empty string.
        binder.transact(9, Parcel.obtain(), reply, 0);
        reply.readException();
        assertEquals("", reply.readString());
    }

    @Test
    public void mountGivesHostIdentityAndMakesDirectoriesLocally() throws Throwable {
        IStorageManager mount = hooked(new MountHook(), "mount", IStorageManager.class, new StorageVolume[0]);
        mount.getVolumeList(10123, APP, 0);
        // Both the uid and the package become the host's.
        assertArrayEquals(new Object[]{Process.myUid(), host, 0}, calls.get(0));

        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a/b");
        // The hook makes the directories on the local file system and never passes mkdirs to the
        // service, so methods holds only getVolumeList.
        mount.mkdirs(APP, dir.getPath());
        assertTrue(dir.isDirectory());
        assertEquals(List.of("getVolumeList"), methods);
    }

    @Test
    public void absentServiceRegistersNothing() throws Throwable {
        // No service is replaced in this test, so there is nothing to wrap.
        NetworkManagementHook hook = new NetworkManagementHook();
        hook.register();
        assertNull(hook.getInterfaceProxy());
    }
}
