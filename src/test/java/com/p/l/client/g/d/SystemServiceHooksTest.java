package com.p.l.client.g.d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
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
import com.p.l.client.hook.EngineTestSupport;
import com.p.l.client.runtime.PluginManager;
import com.p.l.server.SpaceTestApps;
import com.p.l.client.hook.base.MethodHook;
import com.p.l.client.hook.base.ServiceHook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import rf.s.android.os.ServiceManager;

/** Each system service hook, built around a recording service, rewrites or answers the app's call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemServiceHooksTest {
    private static final String APP = "com.example.space";
    private final List<String> methods = new ArrayList<>();
    private final List<Object[]> calls = new ArrayList<>();
    private String host;

    @Before
    public void setUp() throws Exception {
        // An app in the space, as the cloned-apps page installs it.
        EngineTestSupport.startEngine(RuntimeEnvironment.getApplication());
        PluginManager.getInstance().installPackage(SpaceTestApps.installOnDevice(RuntimeEnvironment.getApplication(), APP), 1408);
        host = MethodHook.getHostPackageName();
    }

    /** The hook's interface proxy over a service that records each call and answers answer. */
    private <T> T hooked(ServiceHook hook, Class<T> type, Object answer) {
        Object service = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            methods.add(m.getName());
            calls.add(a);
            return m.getReturnType().isInstance(answer) ? answer : null;
        });
        return type.cast(hook.hook((IInterface) service).getInterface());
    }

    @Test
    public void mediaCallsCarryTheHostPackage() throws Exception {
        hooked(new MediaRouterHook(), IMediaRouterService.class, null)
                .registerClientAsUser(null, APP, 0);
        assertEquals(host, calls.get(0)[1]);

        hooked(new MediaSessionHook(), ISessionManager.class, null)
                .createSession(APP, null, "tag", null, 0);
        assertArrayEquals(new Object[]{host, null, "tag", null, 0}, calls.get(1));
    }

    @Test
    public void networkCallsCarryTheHostUidAndScoreIsEmpty() throws Exception {
        hooked(new NetworkManagementHook(), INetworkManagementService.class, null)
                .setUidCleartextNetworkPolicy(10123, 2);
        assertArrayEquals(new Object[]{Process.myUid(), 2}, calls.get(0));

        INetworkScoreService score = hooked(new NetworkScoreHook(), INetworkScoreService.class, "com.scorer");
        assertEquals("", score.getActiveScorerPackage());
        assertEquals(1, calls.size());
    }

    @Test
    public void registeredScoreBinderAnswersRawCalls() throws Throwable {
        NetworkScoreHook hook = new NetworkScoreHook();
        hook.register();
        IBinder binder = ServiceManager.sCache.get().get("network_score");
        assertSame(hook.getInterfaceProxy().getInterface(), binder.queryLocalInterface("any"));

        Parcel reply = Parcel.obtain();
        binder.transact(9, Parcel.obtain(), reply, 0);
        reply.readException();
        assertEquals("", reply.readString());
    }

    @Test
    public void mountGivesHostIdentityAndMakesDirectoriesLocally() throws Exception {
        IStorageManager mount = hooked(new MountHook(), IStorageManager.class, new StorageVolume[0]);
        mount.getVolumeList(10123, APP, 0);
        assertArrayEquals(new Object[]{Process.myUid(), host, 0}, calls.get(0));

        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a/b");
        mount.mkdirs(APP, dir.getPath());
        assertTrue(dir.isDirectory());
        assertEquals(List.of("getVolumeList"), methods);
    }

    @Test
    public void absentServiceRegistersNothing() throws Throwable {
        NetworkManagementHook hook = new NetworkManagementHook();
        hook.register();
        assertNull(hook.getInterfaceProxy());
    }
}
