/*
 * Tests installing, listing and uninstalling apps in the space through PluginHelper and
 * PluginManager. In setUp a package observer is registered by a raw binder transaction to the
 * engine's "app" service, and it collects install and remove events in order. install passes flags
 * 1408 for each path and gathers callback results as sourcePath, packageName, allDone, success.
 * Further tests cover ABI compatibility and ready callbacks that run on the main looper.
 */
package com.p.l.client.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.app.service.interfaces.PackageObserver;
import com.p.l.client.hook.ServiceManagerNative;
import com.p.l.parcel.PInstalledApkInfo;
import com.p.l.server.ServiceProvider;
import com.p.l.server.SpaceTestApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.plugin.bridge.PluginHelper;
import rf.s.android.content.pm.ApplicationInfoL;

/** Apps go into the space and out of it as the cloned-apps page asks (install, list, uninstall). */
@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
    /**
     * Entries read "installed pkg" or "removed pkg", in the order the observer got them.
     */
    private final List<String> events = new ArrayList<>();
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // An observer of the space's packages, registered as a caller does (code 21, a binder).
        PackageObserver.PackageObserverStub observer = new PackageObserver.PackageObserverStub() {
            public void onPackageInstalled(String packageName) { events.add("installed " + packageName); }
            public void onPackageRemoved(String packageName) { events.add("removed " + packageName); }
            public void onPackageStatus(int status, String packageName) { }
            public void onPackageEvent(int eventId, String packageName) { }
        };
        // This runs before each test, so install and remove events are caught from the start.
        transact(21, observer);
    }

    private static void transact(int code, IBinder argument) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The parcel carries the interface token first and then the binder.
        data.writeInterfaceToken("com.p.l.interfaces.IClientManager");
        data.writeStrongBinder(argument);
        ServiceManagerNative.getService("app").transact(code, data, reply, 0);
        // readException rethrows any exception the service wrote into the reply, so a failed
        // transaction fails the test.
        reply.readException();
    }

    private List<Object[]> install(String... paths) {
        // LinkedHashMap keeps the paths in order, so results follow the order given, and a
        // repeated path keeps one entry.
        Map<String, Integer> pathToFlags = new LinkedHashMap<>();
        for (String path : paths) {
            pathToFlags.put(path, 1408);
        }
        List<Object[]> results = new ArrayList<>();
        PluginHelper.installPlugins(pathToFlags, (sourcePath, packageName, allDone, success, reason) ->
                results.add(new Object[]{sourcePath, packageName, allDone, success}));
        return results;
    }

    @Test
    public void installListsTheAppAndKeepsItOverARestartOfTheEngine() throws Exception {
        String apk = SpaceTestApps.installOnDevice(context, "com.example.chat");
        List<Object[]> results = install(apk);

        assertEquals(1, results.size());
        assertEquals("com.example.chat", results.get(0)[1]);
        // For a single APK its one result is both the last (allDone) and successful.
        assertTrue((Boolean) results.get(0)[2] && (Boolean) results.get(0)[3]);
        assertEquals("[installed com.example.chat]", events.toString());
        // The APK is copied into the host's data dir as pb/data/app/<package>/base.apk, and
        // uid-list.ini is written next to it.
        File copy = new File(context.getDataDir(), "pb/data/app/com.example.chat/base.apk");
        assertTrue(copy.exists());
        assertTrue(new File(context.getDataDir(), "pb/data/uid-list.ini").exists());

        // The engine starts again: a new service provider reads what was installed.
        Robolectric.setupContentProvider(ServiceProvider.class, ServiceManagerNative.serviceName);
        List<PInstalledApkInfo> apks = PluginManager.getInstance().getAllInstalledApks();
        assertEquals(1, apks.size());
        PInstalledApkInfo info = apks.get(0);
        assertEquals("com.example.chat", info.packageName);
        // The flags given at install are saved and read back.
        assertEquals(1408, info.installFlags);
        assertTrue(info.installTime > 0);
        // "1.0" is the versionName that installOnDevice builds from version code 1.
        assertEquals("1.0", info.getPackageInfo(0).versionName);
        // sourceDir points at the copy, not at the file in the cache dir.
        assertEquals(copy.getPath(), info.getPackageInfo(0).applicationInfo.sourceDir);
        assertNotNull(PluginHelper.getInstalledApkInfo("com.example.chat", 0));
    }

    @Test
    public void uninstallTakesTheAppOutOfTheSpace() throws Exception {
        install(SpaceTestApps.installOnDevice(context, "com.example.chat"));

        assertTrue(PluginManager.getInstance().uninstallPackage("com.example.chat", false));

        assertTrue(PluginManager.getInstance().getAllInstalledApks().isEmpty());
        assertNull(PluginHelper.getInstalledApkInfo("com.example.chat", 0));
        // The app's directory under pb/data/app is deleted as well.
        assertFalse(new File(context.getDataDir(), "pb/data/app/com.example.chat").exists());
        assertEquals("[installed com.example.chat, removed com.example.chat]", events.toString());
        // A second uninstall finds nothing to remove and returns false.
        assertFalse(PluginManager.getInstance().uninstallPackage("com.example.chat", false));
    }

    @Test
    public void aFileThatIsNoApkFailsAndStillEndsTheInstall() throws Exception {
        File notApk = new File(context.getCacheDir(), "note.txt");
        notApk.createNewFile();
        String apk = SpaceTestApps.installOnDevice(context, "com.example.chat");

        // The text file comes first and the APK second.
        List<Object[]> results = install(notApk.getPath(), apk);

        // The text file fails, and since a path still follows, its result is not the last; the
        // APK's result ends the install with allDone true.
        assertEquals(false, results.get(0)[3]);
        assertEquals(false, results.get(0)[2]);
        assertEquals(true, results.get(1)[2]);
        assertEquals(1, PluginManager.getInstance().getAllInstalledApks().size());
        // A null path fails.
        assertFalse(PluginManager.getInstance().installPackage(null, 0).isSuccess);
    }

    @Test
    public void anAppBuiltForAnotherAbiIsNotCompatible() throws Exception {
        SpaceTestApps.installOnDevice(context, "com.example.chat");
        SpaceTestApps.installOnDevice(context, "com.example.mail");
        // Through the mirror, chat's primary ABI is set to arm64-v8a, while mail keeps none.
        ApplicationInfoL.primaryCpuAbi.set(shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo("com.example.chat").applicationInfo, "arm64-v8a");

        // The host runs on the device's first ABI, armeabi-v7a here.
        assertFalse(PluginManager.getInstance().isCompatibleAbi("com.example.chat"));
        // An app with no primary ABI set counts as compatible.
        assertTrue(PluginManager.getInstance().isCompatibleAbi("com.example.mail"));
    }

    @Test
    public void readyCallbacksRunOnTheMainThreadOnceTheEngineHasStarted() {
        // The count is kept in an array so the anonymous callback can change it.
        int[] calls = new int[1];
        PluginHelper.registerCallback(new PluginHelper.ReadyCallback() {
            public void onReady() { calls[0]++; }
        });
        // Registering does not run the callback at once.
        assertEquals(0, calls[0]);

        // Idling the main looper runs the posted callback exactly once.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, calls[0]);
    }
}
