/*
 * Tests reach the space's installer, storage, device-info and client-manager services as binders
 * from ServiceManagerNative, with APP installed by setUp before each test. Some checks use the
 * typed interfaces, and some cast them to their implementations to reach setters and queries the
 * interfaces lack. Others write raw Parcels whose layout must match what the service reads for
 * that transaction code. Two tests set up ServiceProvider again to show that stored state survives
 * the services being brought up anew.
 */
package com.p.l.server.pservice.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.IPackageInstallerCallback;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.app.service.interfaces.ClientManager;
import com.app.service.interfaces.PAppRequestListener;
import com.app.service.interfaces.PackageInstaller;
import com.app.service.interfaces.IPPackageManager;
import com.app.service.interfaces.StorageService;
import com.p.l.client.hook.ServiceManagerNative;
import com.p.l.client.runtime.PluginManager;
import com.p.l.parcel.PDeviceInfo;
import com.p.l.server.ServiceProvider;
import com.p.l.server.SpaceTestApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The installer, storage, device-info and client-manager services, as an app in the space reaches them. */
@RunWith(RobolectricTestRunner.class)
public class EngineServicesTest {
    private static final String APP = "com.example.chat";
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        PluginManager.getInstance().installPackage(SpaceTestApps.installOnDevice(context, APP), 1408);
    }

    @Test
    public void installerSessionsAreKeptAndReported() throws Exception {
        PackageInstaller installer = IPPackageManager.Stub.asInterface(ServiceManagerNative.getService("package")).getPackageInstaller();
        List<String> events = new ArrayList<>();
        // Only creation, badging and finished events are recorded; the other callbacks stay empty,
        // so the final list shows exactly those three kinds in order.
        installer.registerCallback(new IPackageInstallerCallback.Stub() {
            public void onSessionCreated(int id) { events.add("created " + id); }
            public void onSessionBadgingChanged(int id) { events.add("badging " + id); }
            public void onSessionActiveChanged(int id, boolean active) { }
            public void onSessionProgressChanged(int id, float progress) { }
            public void onSessionFinished(int id, boolean success) { events.add("finished " + id + " " + success); }
        }, 0);
        int id = installer.createSession(null, APP, 0);
        installer.setSessionName(id, "Chat");
        assertEquals("Chat", installer.getSessionInfo(id).appLabel);
        assertEquals(1, installer.getAllSessions(0).getList().size());
        assertTrue(installer.getAllSessions(1).getList().isEmpty());
        installer.abandonSession(id);

        assertNull(installer.getSessionInfo(id));
        // Traced: creating fires "created", the name change fires one badging event, and
        // abandoning reports finished with false, after which the session info is null.
        assertEquals("[created " + id + ", badging " + id + ", finished " + id + " false]", events.toString());
    }

    @Test
    public void uninstallThroughTheInstallerRemovesTheApp() throws Exception {
        IBinder installer = IPPackageManager.Stub.asInterface(ServiceManagerNative.getService("package")).getPackageInstaller().asBinder();
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // After the token come APP twice and three zero ints; the only check is the outcome, APP
        // no longer installed.
        data.writeInterfaceToken("com.p.l.interfaces.IPPackageInstaller");
        data.writeString(APP);
        data.writeString(APP);
        data.writeInt(0);
        data.writeInt(0);
        data.writeInt(0);

        installer.transact(11, data, reply, 0);
        // readException rethrows an exception the service wrote into the reply, so a failing
        // uninstall fails the test here.
        reply.readException();

        assertFalse(PluginManager.getInstance().isInstalled(APP));
    }

    @Test
    public void storageIsMountedUntilSetOtherwiseForThatUser() throws Exception {
        StorageService storage = StorageService.StorageServiceStub.asInterface(ServiceManagerNative.getService("storage"));
        ((com.p.l.server.vs.StorageServiceImpl) storage).setStorageMounted("/sdcard", 0, false);
        ((com.p.l.server.vs.StorageServiceImpl) storage).setStoragePath("/sdcard", 0, "/data/space/sdcard");

        assertFalse(storage.isStorageMounted("/sdcard", 0));
        assertTrue(storage.isStorageMounted("/sdcard", 1));
        assertEquals("/data/space/sdcard", storage.getStoragePath("/sdcard", 0));
        assertNull(storage.getStoragePath("/sdcard", 1));
    }

    @Test
    public void eachUserKeepsItsDeviceIdentityOverARestart() throws Exception {
        PDeviceInfo user0 = deviceInfo(0);
        PDeviceInfo user1 = deviceInfo(1);
        // The reads below follow this second setup, showing that user 0's values survive it.
        Robolectric.setupContentProvider(ServiceProvider.class, ServiceManagerNative.serviceName);

        assertEquals(user0.androidId, deviceInfo(0).androidId);
        assertEquals(user0.deviceId, deviceInfo(0).deviceId);
        assertNotEquals(user0.androidId, user1.androidId);
    }

    private static PDeviceInfo deviceInfo(int userId) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.p.l.interfaces.IPDeviceInfoManager");
        data.writeInt(userId);
        ServiceManagerNative.getService("device").transact(1, data, reply, 0);
        reply.readException();
        // The skipped int is the AIDL marker written before a returned parcelable, nonzero when
        // one follows; PDeviceInfo.CREATOR then builds the object from the rest.
        reply.readInt();
        return PDeviceInfo.CREATOR.createFromParcel(reply);
    }

    @Test
    public void aCrashReportArrivesWithItsStack() throws Exception {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.p.l.interfaces.IClientManager");
        // After the token come the package, process name and a message, then an int 1 with the
        // exception's class and message, then an int 1 with one frame's class, method, file and
        // line.
        data.writeString(APP);
        data.writeString(APP + ":remote");
        data.writeString("crashed");
        data.writeInt(1);
        data.writeString(IllegalStateException.class.getName());
        data.writeString("broken");
        data.writeInt(1);
        data.writeString(getClass().getName());
        data.writeString("aCrashReportArrivesWithItsStack");
        data.writeString("EngineServicesTest.java");
        data.writeInt(1);
        Parcel reply = Parcel.obtain();

        ServiceManagerNative.getService("app").transact(29, data, reply, 0);
        reply.readException();

        // The first entry under the "ClientManager" tag must hold the rebuilt trace: "class:
        // message" and an "at class.method" line for the frame.
        String logged = ShadowLog.getLogsForTag("ClientManager").get(0).msg;
        assertTrue(logged, logged.contains("java.lang.IllegalStateException: broken"));
        assertTrue(logged, logged.contains("at " + getClass().getName() + ".aCrashReportArrivesWithItsStack"));
    }

    @Test
    public void aDisabledAppIsNotAvailable() throws Exception {
        ClientManager clientManager = ClientManager.ClientManagerStub.asInterface(ServiceManagerNative.getService("app"));
        ClientManagerImpl impl = (ClientManagerImpl) clientManager;
        assertTrue(impl.isPackageAvailable(APP, 0));

        // Disabling an installed package returns true. The package stays installed but is neither
        // available nor enabled for user 0, and an absent package gets false.
        assertTrue(clientManager.setPackageEnabled(APP, false));

        assertFalse(impl.isPackageAvailable(APP, 0));
        assertFalse(impl.isAppEnabled(0, APP));
        assertTrue(clientManager.isPackageInstalled(APP));
        assertFalse(clientManager.setPackageEnabled("com.example.absent", true));
    }

    @Test
    public void aRequestListenerOfAnotherProcessGetsTheMessage() throws Exception {
        String[] messages = new String[1];
        PAppRequestListener.PAppRequestListenerStub listener = new PAppRequestListener.PAppRequestListenerStub() {
            public void onRequestResult(String pkg, String msg, boolean success, boolean post, String timeStamp) { messages[0] = msg; }
            public void onRequestDone(String pkg) { }
        };
        // Its binder as another process hands it over: no local interface, each call a transaction.
        Binder remote = new Binder() {
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
                // A plain Binder has no attached interface, so the service cannot use the listener
                // object directly; each call it makes is passed on to the stub's own transact,
                // which unpacks it.
                return listener.transact(code, data, reply, flags);
            }
        };
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.p.l.interfaces.IClientManager");
        data.writeStrongBinder(remote);
        ServiceManagerNative.getService("app").transact(22, data, Parcel.obtain(), 0);

        // The listener the service hands back reaches the anonymous stub only through the
        // forwarding Binder, so "installed" arriving shows the cross-process path works.
        ClientManager.ClientManagerStub.asInterface(ServiceManagerNative.getService("app")).getRequestListener()
                .onRequestResult(APP, "installed", true, false, "0");
        assertEquals("installed", messages[0]);
    }
}
