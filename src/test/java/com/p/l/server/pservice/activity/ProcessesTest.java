/*
 * Each test runs under Robolectric with APP installed by setUp and drives the space's services
 * through the binders that ServiceManagerNative.getService returns. Launches are checked through
 * the shadow application's started intents and through ClientManager's running-state queries.
 * Processes are ended by raw Parcels that carry the interface token and are sent with transact.
 * The process killer is read from a private field and its handlers are called by reflection, so
 * renaming any of those members breaks the tests only when they run.
 */
package com.p.l.server.pservice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Credentials;
import android.os.Parcel;

import com.app.service.interfaces.ClientManager;
import com.app.service.interfaces.IPPackageManager;
import com.p.l.client.hook.ServiceManagerNative;
import com.p.l.client.runtime.PluginManager;
import com.p.l.server.ServiceProvider;
import com.p.l.server.SpaceTestApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Launching an app of the space, its process records and uids, and ending its processes. */
@RunWith(RobolectricTestRunner.class)
public class ProcessesTest {
    private static final String APP = "com.example.chat";
    private Context context;
    private ClientManager clientManager;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        PluginManager.getInstance().installPackage(SpaceTestApps.installOnDevice(context, APP), 1408);
        clientManager = ClientManager.ClientManagerStub.asInterface(ServiceManagerNative.getService("app"));
    }

    @Test
    public void launchStartsTheLauncherActivityInARecordedProcess() throws Exception {
        assertTrue(PluginManager.getInstance().launchPackage(APP));

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(APP + ".MainActivity", started.getComponent().getClassName());
        assertTrue(clientManager.isAppRunning(APP));
        // The record for APP is found under the pid that android.os.Process reports inside the
        // test.
        assertTrue(clientManager.isProcessRunning(android.os.Process.myPid(), APP));
        assertFalse(PluginManager.getInstance().launchPackage("com.example.absent"));
    }

    @Test
    public void killEndsTheRecordsOfAnAppOfAllAppsOrOfAPid() throws Exception {
        PluginManager.getInstance().installPackage(SpaceTestApps.installOnDevice(context, "com.example.mail"), 1408);
        PluginManager.getInstance().launchPackage(APP);
        PluginManager.getInstance().launchPackage("com.example.mail");

        // With APP alone after the token, APP's records end while mail keeps running.
        transact(1, APP);
        assertFalse(clientManager.isAppRunning(APP));
        assertTrue(clientManager.isAppRunning("com.example.mail"));
        // This request carries only the token, and afterwards mail is gone too.
        transact(2, null);
        assertFalse(clientManager.isAppRunning("com.example.mail"));

        PluginManager.getInstance().launchPackage(APP);
        // The parcel is built by hand because this request carries an int pid, while transact can
        // only append a string.
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.p.l.interfaces.IClientManager");
        data.writeInt(android.os.Process.myPid());
        ServiceManagerNative.getService("app").transact(17, data, Parcel.obtain(), 0);
        assertFalse(clientManager.isAppRunning(APP));
    }

    /**
     * Sends the token and then packageName unless it is null, so a null call carries the token
     * alone. The reply is never read, so each outcome is judged by the running state afterwards.
     */
    private static void transact(int code, String packageName) throws Exception {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.p.l.interfaces.IClientManager");
        if (packageName != null) {
            data.writeString(packageName);
        }
        ServiceManagerNative.getService("app").transact(code, data, Parcel.obtain(), 0);
    }

    @Test
    public void uidsStayWithTheirPackagesOverARestart() throws Exception {
        PluginManager.getInstance().installPackage(SpaceTestApps.installOnDevice(context, "com.example.mail"), 1408);
        PluginManager.getInstance().uninstallPackage(APP, false);
        Robolectric.setupContentProvider(ServiceProvider.class, ServiceManagerNative.serviceName);
        PluginManager.getInstance().installPackage(SpaceTestApps.installOnDevice(context, "com.example.maps"), 1408);

        IPPackageManager pm = IPPackageManager.Stub.asInterface(ServiceManagerNative.getService("package"));
        // Traced: APP got 10001 and mail 10002 before the restart. Maps, installed after it, gets
        // 10003, so the 10001 freed by uninstalling APP is not handed out again.
        assertEquals(10002, pm.getPackageUid("com.example.mail", 0));
        assertEquals(10003, pm.getPackageUid("com.example.maps", 0));
    }

    @Test
    public void aGmsProcessIsToldToTheUi() throws Exception {
        // A one-element array is used because the lambda can only capture an effectively final
        // local. It counts the calls of the callback given to startup.
        int[] started = new int[1];
        PluginManager.getInstance().startup(context, () -> started[0]++);
        PluginManager.getInstance().installPackage(SpaceTestApps.installOnDevice(context, "com.google.android.gms"), 1408);

        PluginManager.getInstance().launchPackage(APP);
        assertEquals(0, started[0]);
        PluginManager.getInstance().launchPackage("com.google.android.gms");
        assertEquals(1, started[0]);
    }

    // The "pb:process" socket cannot be bound under Robolectric (its thread logs "socket not
    // created"): the engine's killer is reached by reflection, and its requests handed to it here.
    @Test
    public void processKillerKillsOnlyWhatTheCallerMay() throws Exception {
        // With the shadow pid set, host is 100 while child is the JVM's real pid from
        // ProcessHandle, so the killer sees two different pids.
        ShadowProcess.setPid(100);
        int host = android.os.Process.myPid();
        int child = (int) ProcessHandle.current().pid();
        PluginManager.getInstance().launchPackage(APP);
        Field field = ActivityManagerService.class.getDeclaredField("processKiller");
        field.setAccessible(true);
        ProcessKiller killer = (ProcessKiller) field.get(ActivityManagerService.getInstance());

        // A process that names the host as the key holder adds nothing to the host's key.
        assertNull(request(killer, 0, 300, host, child));
        // Host has registered nothing itself, so its kill of child replies 1. The register made by
        // 300 naming host changed nothing.
        assertEquals(1, request(killer, 1, host, child)[0]);
        assertNull(request(killer, 0, host, host, child));
        // After host registered child under its own key, the same kill replies 0 and the shadow
        // records child as killed.
        assertEquals(0, request(killer, 1, host, child)[0]);
        assertTrue(ShadowProcess.wasKilled(child));
        // Child has registered nothing, so its kill of host replies 1, as does a kill of child
        // from 300.
        assertEquals(1, request(killer, 1, child, host)[0]);
        assertEquals(1, request(killer, 1, 300, child)[0]);
    }

    private static int[] request(ProcessKiller killer, int type, int callerPid, int pid) throws Exception {
        return request(killer, type, callerPid, callerPid, pid);
    }

    /** A request from callerPid; a register (type 0) names keyHolder's key and pid as the pid to add. */
    private static int[] request(ProcessKiller killer, int type, int callerPid, int keyHolder, int pid) throws Exception {
        Class<?> requestClass = Class.forName(ProcessKiller.class.getName() + "$KillRequest");
        Constructor<?> constructor = requestClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object request = constructor.newInstance();
        requestClass.getField("type").set(request, type);
        // A register reuses the kill fields: pid holds the key holder and signal holds the pid to
        // add. A kill puts its target in pid and SIGNAL_KILL in signal.
        requestClass.getField("pid").set(request, type == 0 ? keyHolder : pid);
        requestClass.getField("signal").set(request, type == 0 ? pid : android.os.Process.SIGNAL_KILL);
        // Credentials take a pid, uid and gid; only callerPid varies, and 10001 is the uid APP
        // gets on install.
        requestClass.getField("credentials").set(request, new Credentials(callerPid, 10001, 10001));
        Method handler = ProcessKiller.class.getDeclaredMethod(type == 0 ? "handleRegister" : "handleKill", ProcessKiller.class, requestClass);
        handler.setAccessible(true);
        byte[] reply = (byte[]) handler.invoke(null, killer, request);
        // The reply is read as one int in native byte order; a null reply, which every register
        // here returns, stays null for assertNull.
        return reply == null ? null : new int[]{ByteBuffer.wrap(reply).order(ByteOrder.nativeOrder()).getInt()};
    }
}
