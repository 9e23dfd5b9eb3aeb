/*
 * Robolectric tests that install an app into the space with flags 1408 and then send its
 * notifications along two paths. One path goes through NotificationServiceHook's interface proxy,
 * the other calls NotificationService directly, and both are checked on the shadow of the host's
 * NotificationManager. The first test swaps the system "notification" service for a dynamic proxy
 * that passes enqueue and cancel calls on to the host manager. Each notification the hook rewrites
 * then lands in the shadow, where its tag, id, icon and channel can be read. tearDown puts back
 * every service swapped during the test.
 */
package com.p.l.client.g.d.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.INotificationManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Process;

import com.app.service.interfaces.IPNotificationManager;
import com.garralia.chromer.R;
import com.notification.cache.NotificationService;
import com.p.l.client.hook.NotificationFixer;
import com.p.l.client.runtime.PluginManager;
import com.p.l.parcel.PNotificationRecord;
import com.p.l.server.SpaceTestApps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Proxy;

/** An app in the space posts and cancels notifications through the hooked notification service. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceHookTest {
    private static final String APP = "com.example.app";

    /**
     * This must run after each test, because the swapped proxy would otherwise stay in the service
     * manager for the tests that follow.
     */
    @After
    public void tearDown() {
        SpaceTestApps.restoreSystemServices();
    }

    @Test
    public void postedUnderTheHostAndCancelled() throws Throwable {
        Application host = RuntimeEnvironment.getApplication();
        PluginManager.getInstance().installPackage(SpaceTestApps.installOnDevice(host, APP), 1408);
        NotificationManager hostNm = host.getSystemService(NotificationManager.class);
        // The system service: posts and cancels what it is sent on the host's NotificationManager.
        INotificationManager system = (INotificationManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{INotificationManager.class}, (proxy, m, a) -> {
                    // Arguments are read by position, as in the enqueue call below: a[2] is the
                    // tag, a[3] the id and a[4] the Notification.
                    if (m.getName().equals("enqueueNotificationWithTag")) {
                        hostNm.notify((String) a[2], (int) a[3], (Notification) a[4]);
                    } else if (m.getName().equals("cancelNotificationWithTag")) {
                        hostNm.cancel((String) a[2], (int) a[3]);
                    }
                    // Both handled methods return void, so null answers every call, including the
                    // methods that are not handled.
                    return null;
                });
        // This is swapped before the hook is registered, so the calls the hook passes on reach
        // this proxy.
        SpaceTestApps.replaceSystemService("notification", INotificationManager.class, system);
        NotificationServiceHook hook = new NotificationServiceHook();
        hook.register();
        // The calls go through the hook's proxy rather than hostNm, so the hook's rewriting runs
        // before the system proxy gets them.
        INotificationManager nm = (INotificationManager) hook.getInterfaceProxy().getInterface();
        ShadowNotificationManager shadow = shadowOf(hostNm);

        nm.enqueueNotificationWithTag(APP, APP, "t", 5, new Notification.Builder(host).setContentTitle("a").setAutoCancel(true).build(), 0);
        nm.enqueueNotificationWithTag(APP, APP, null, 7, new Notification.Builder(host).setContentTitle("b").build(), 0);
        // The hook reposts the notification under the tag user_package_tag, here
        // "0_com.example.app_t_5", and keeps the app's id 5.
        Notification tagged = shadow.getNotification("0_" + APP + "_t_5", 5);
        // The app's icon gives way to the host's status logo, and the channel is named after the
        // app's package and is created on the host's manager.
        assertEquals(R.drawable.ic_status_logo, tagged.icon);
        assertEquals(APP, tagged.getChannelId());
        assertNotNull(hostNm.getNotificationChannel(APP));
        assertEquals(2, shadow.size());
        // The engine's "notification" service answers the key and the app's own id.
        IPNotificationManager service = NotificationFixer.getInstance().getService();
        // The key is built as user|host package|id|rewritten tag|uid, which describes the
        // notification as the host posted it.
        assertEquals("0|" + host.getPackageName() + "|5|0_" + APP + "_t_5|" + Process.myUid(), service.getNotificationKey(0, APP, "t", 5));
        // Asked with 1, the service answers 7, the id the app used for its untagged notification.
        assertEquals(7, service.queryNotificationId(0, APP, null, 1));

        // The auto-cancel notification is still mapped after its key query, the untagged one by its id.
        nm.cancelNotificationWithTag(APP, APP, "t", 5, 0);
        // Cancelling with the app's own tag and id removes only the tagged notification, so the
        // untagged one is still shown.
        assertEquals(1, shadow.size());
        nm.cancelNotificationWithTag(APP, APP, null, 7, 0);
        assertEquals(0, shadow.size());
        // Posting id 7 again after its cancel is shown again, so the cancel left nothing behind
        // that blocks a new post.
        nm.enqueueNotificationWithTag(APP, APP, null, 7, new Notification.Builder(host).setContentTitle("b").build(), 0);
        assertEquals(1, shadow.size());
        // One call clears every remaining notification of the package for user 0.
        nm.cancelAllNotifications(APP, 0);
        assertEquals(0, shadow.size());
    }

    @Test
    public void aComponentsTaggedNotificationIsCancelledAndARecordWithoutOneIsLookedUp() throws Exception {
        Application host = RuntimeEnvironment.getApplication();
        PluginManager.getInstance().installPackage(SpaceTestApps.installOnDevice(host, APP), 1408);
        NotificationService service = NotificationService.getInstance();
        ShadowNotificationManager shadow = shadowOf(host.getSystemService(NotificationManager.class));

        // This notification carries a ComponentName and a Binder, and the cancelForPackage call
        // with true below still removes it.
        service.enqueueNotification(0, APP, 5, "t", new Notification.Builder(host, APP).build(), new ComponentName(APP, APP + ".Player"), new Binder());
        assertEquals(1, shadow.size());
        service.cancelForPackage(0, APP, true);
        assertEquals(0, shadow.size());

        PNotificationRecord record = service.enqueueNotification(0, APP, 6, "u", null, null, null);
        // The record comes back as the same instance, found by user, package, id and tag, even
        // though its notification, component and token are null.
        assertSame(record, service.getRecordIfActive(0, APP, 6, "u"));
    }
}
