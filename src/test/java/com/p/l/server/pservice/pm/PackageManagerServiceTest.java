/*
 * Tests query the space's package manager, taken from the "package" binder, about APP, which setUp
 * installs before each test. They check that package, component and provider data come from the
 * space, with file paths under the host's data directory and the space's own uids. They also check
 * that per-user settings, such as hidden packages and disabled components, change the answers only
 * for that user.
 */
package com.p.l.server.pservice.pm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

import com.app.service.interfaces.ClientManager;
import com.app.service.interfaces.IPPackageManager;
import com.p.l.client.hook.ServiceManagerNative;
import com.p.l.client.runtime.PluginManager;
import com.p.l.server.SpaceTestApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** The space's package manager, as an app in the space holds it ("package"), answers for its apps. */
@RunWith(RobolectricTestRunner.class)
public class PackageManagerServiceTest {
    private static final String APP = "com.example.chat";
    private IPPackageManager pm;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        PluginManager.getInstance().installPackage(SpaceTestApps.installOnDevice(context, APP), 1408);
        pm = IPPackageManager.Stub.asInterface(ServiceManagerNative.getService("package"));
    }

    @Test
    public void packagesComponentsAndUidsAreTheSpaces() throws Exception {
        ApplicationInfo app = pm.getApplicationInfo(APP, 0, 0);
        // The APK is kept under the host's data directory at pb/data/app/<package>/base.apk, and
        // user 0's data under pb/data/user/0/<package>.
        assertEquals(new File(context.getDataDir(), "pb/data/app/" + APP + "/base.apk").getPath(), app.sourceDir);
        assertEquals(new File(context.getDataDir(), "pb/data/user/0/" + APP).getPath(), app.dataDir);
        // APP, the only package installed here, gets uid 10001, and that uid maps back to APP
        // alone.
        assertEquals(10001, app.uid);
        assertEquals(10001, pm.getPackageUid(APP, 0));
        assertArrayEquals(new String[]{APP}, pm.getPackagesForUid(10001));
        assertArrayEquals(new int[]{10001}, ClientManager.ClientManagerStub.asInterface(ServiceManagerNative.getService("app")).getPackageUids(APP));
        // Activities are filled in only when GET_ACTIVITIES is asked for; APP has one.
        assertNull(pm.getPackageInfo(APP, 0, 0).activities);
        assertEquals(1, pm.getPackageInfo(APP, PackageManager.GET_ACTIVITIES, 0).activities.length);
        assertEquals(1, pm.getInstalledPackages(0, 0).getList().size());
        assertEquals(1, pm.getInstalledApplications(0, 0).getList().size());
        // Permissions are answered per package: INTERNET is granted and CAMERA denied for APP.
        assertEquals(PackageManager.PERMISSION_GRANTED, pm.checkPermission("android.permission.INTERNET", APP, 0));
        assertEquals(PackageManager.PERMISSION_DENIED, pm.checkPermission("android.permission.CAMERA", APP, 0));
        assertNull(pm.getPackageInfo("com.example.absent", 0, 0));
        // An unknown package gives null info and uid -1 rather than an exception.
        assertEquals(-1, pm.getPackageUid("com.example.absent", 0));
    }

    @Test
    public void intentsResolveToTheSpacesComponents() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(APP);
        ResolveInfo resolved = pm.resolveIntent(launcher, null, 0, 0);
        assertEquals(APP + ".MainActivity", resolved.activityInfo.name);
        assertEquals(10001, resolved.activityInfo.applicationInfo.uid);
        ComponentName main = new ComponentName(APP, APP + ".MainActivity");
        assertNotNull(pm.getActivityInfo(main, 0, 0));
        assertTrue(pm.verifyComponentIntent(main, launcher, null));

        // Disabling MainActivity for user 0 leaves the launcher intent with no match.
        pm.setComponentEnabledSetting(main, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0, 0);
        assertTrue(pm.queryIntentActivities(launcher, null, 0, 0).isEmpty());
    }

    @Test
    public void providersAreFoundByAuthorityAndByProcessAndUid() throws Exception {
        assertEquals(APP + ".DataProvider", pm.getProviderInfo(APP + ".data", 0, 0).name);
        // PackageFixer.queryProviders passes (processName, uid, flags).
        List<ProviderInfo> providers = pm.getProvidersForPackage(APP, 10001, 0).getList();
        assertEquals(1, providers.size());
        assertTrue(pm.getProvidersForPackage(APP, 10002, 0).getList().isEmpty());
    }

    @Test
    public void aPackageHiddenForAUserIsGoneForThatUserOnly() throws Exception {
        ClientManagerImpl.getInstance().setPackageHidden(1, APP, true);

        assertNull(pm.getPackageInfo(APP, 0, 1));
        assertFalse(pm.isPackageAvailable(1, APP));
        assertNotNull(pm.getPackageInfo(APP, 0, 0));
        // Hiding does not take the uid away: for user 1 it is 1 × 100000 + 10001 = 110001,
        // Android's per-user uid layout.
        assertEquals(110001, pm.getPackageUid(APP, 1));
    }
}
