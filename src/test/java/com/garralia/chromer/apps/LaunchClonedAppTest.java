/*
 * Tests that a cloned app starts both from its cell and from a pinned shortcut, with both paths
 * ending at loa. The package is installed on the device and then straight into the engine, so the
 * page only has to list it. assertLaunches is the shared end check: it runs loa with the intent
 * and verifies the engine started the clone's main activity and tracks it as running.
 */
package com.garralia.chromer.apps;

import static com.garralia.chromer.apps.AppsTestSupport.await;
import static com.garralia.chromer.apps.AppsTestSupport.cell;
import static com.garralia.chromer.apps.AppsTestSupport.longPress;
import static com.garralia.chromer.apps.AppsTestSupport.page;
import static com.garralia.chromer.apps.AppsTestSupport.tapPopupItem;
import static com.p.l.server.SpaceTestApps.installOnDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garralia.chromer.R;
import com.garralia.chromer.ac.p.loa;
import com.garralia.chromer.ac.p.maa;
import com.garralia.chromer.ac.p.spa;
import com.garralia.chromer.helper.PackageUtils;
import com.p.l.client.runtime.PluginManager;
import com.p.l.server.pservice.activity.ActivityManagerService;
import com.p.l.server.pservice.pm.PackageManagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Launching a cloned app from its cell and from its home-screen shortcut (issue 9). */
@RunWith(RobolectricTestRunner.class)
public class LaunchClonedAppTest {

    /** loa, started with the intent, launches the clone through the engine and closes. */
    private static void assertLaunches(Intent toLaunch) {
        // Whatever path led here, the intent must target loa and carry the package in the pkg
        // extra.
        assertEquals(loa.class.getName(), toLaunch.getComponent().getClassName());
        assertEquals("com.example.run", toLaunch.getStringExtra("pkg"));
        FragmentActivity launcher = Robolectric.buildActivity(loa.class, toLaunch).setup().get();
        assertTrue(launcher.isFinishing());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.run", "com.example.run.MainActivity"), started.getComponent());
        // A uid above 10000, the first app uid on Android, shows the engine gave the clone an app
        // uid of its own.
        assertTrue(PackageManagerService.getInstance().getPackageUid("com.example.run", 0) > 10000);
        assertTrue(ActivityManagerService.getInstance().isAppRunning("com.example.run"));
    }

    @Test
    public void cellAndShortcutLaunchTheClone() throws Exception {
        String apk = installOnDevice(RuntimeEnvironment.getApplication(), "com.example.run", "Runner", 1);
        // The install flags depend on is32BitDevice; isSuccess must hold before the page opens.
        assertTrue(PluginManager.getInstance().installPackage(apk, PackageUtils.is32BitDevice() ? 1408 : 384).isSuccess);
        FragmentActivity home = Robolectric.buildActivity(maa.class).setup().get();
        ClonedAppsFragment page = page(home, ClonedAppsFragment.class);
        RecyclerView grid = page.getView().findViewById(R.id.app_list);
        // Two children: the "+" cell and Runner.
        await(() -> grid.getChildCount() == 2);

        cell(grid, 1).performClick();
        // The cell click is started from the home activity, so its shadow holds the intent.
        assertLaunches(shadowOf(home).getNextStartedActivity());

        // A long press must not launch anything; it only opens popupWindow, whose item 0 pins a
        // shortcut.
        longPress(cell(grid, 1));
        assertNull(shadowOf(home).getNextStartedActivity());
        tapPopupItem(page.popupWindow, 0);
        ShortcutInfo shortcut = home.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        // Both the shortcut id and its label put p: before the package and the label.
        assertEquals("p:com.example.run", shortcut.getId());
        assertEquals("p:Runner", shortcut.getShortLabel().toString());
        Intent opened = shortcut.getIntent();
        // Idling 3 seconds of main looper time lets the work spa posts run before its next started
        // activity is read.
        assertEquals(spa.class.getName(), opened.getComponent().getClassName());
        FragmentActivity splash = Robolectric.buildActivity(spa.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertLaunches(shadowOf(splash).getNextStartedActivity());
    }
}
