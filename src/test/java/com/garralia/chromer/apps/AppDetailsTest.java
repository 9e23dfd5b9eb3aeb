/*
 * Checks the details and update flow for an app installed through PluginManager. Each test writes
 * version 1 and then version 2 of the same package to the device with installOnDevice, installs
 * only version 1 into PluginManager, and then drives the da activity. Because work runs on
 * ThreadPoolManager's pool, the tests wait with AppsTestSupport.await, which drains that pool and
 * the main looper in rounds, rather than idling the main looper once.
 */
package com.garralia.chromer.apps;

import static com.garralia.chromer.apps.AppsTestSupport.await;
import static com.garralia.chromer.apps.AppsTestSupport.cell;
import static com.garralia.chromer.apps.AppsTestSupport.page;
import static com.garralia.chromer.apps.AppsTestSupport.tapPopupItem;
import static com.p.l.server.SpaceTestApps.installOnDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garralia.chromer.R;
import com.garralia.chromer.ac.p.da;
import com.garralia.chromer.ac.p.maa;
import com.garralia.chromer.helper.PackageUtils;
import com.garralia.chromer.helper.ThreadPoolManager;
import com.p.l.client.runtime.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;


/** The cloned app's details and update screen (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class AppDetailsTest {

    /**
     * Reads a TextView's text as a String, so fields can be compared with plain strings.
     */
    private static String text(FragmentActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheCopyAndUpdateItFromTheDevice() throws Exception {
        String v1 = installOnDevice(RuntimeEnvironment.getApplication(), "com.example.upd", "Upd", 1);
        // The flag argument is 1408 on 32-bit devices and 384 otherwise; the install has to report
        // success, or nothing after it would be meaningful.
        assertTrue(PluginManager.getInstance().installPackage(v1, PackageUtils.is32BitDevice() ? 1408 : 384).isSuccess);
        installOnDevice(RuntimeEnvironment.getApplication(), "com.example.upd", "Upd", 2);
        FragmentActivity home = Robolectric.buildActivity(maa.class).setup().get();
        ClonedAppsFragment page = page(home, ClonedAppsFragment.class);
        RecyclerView grid = page.getView().findViewById(R.id.app_list);
        // The grid is filled in the background, so the test waits for two cells; the installed
        // copy is the one clicked at position 1.
        await(() -> grid.getChildCount() == 2);

        cell(grid, 1).findViewById(R.id.containerLayout).performClick();
        // Row 1 of the cell's popup starts the details screen, carrying the label extra.
        tapPopupItem(page.popupWindow, 1);
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals("Upd", details.getStringExtra("label"));
        // The screen is built from that exact intent, and idling lets posted work fill in the
        // fields.
        FragmentActivity screen = Robolectric.buildActivity(da.class, details).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Upd", text(screen, R.id.nav_title));
        assertEquals("Upd", text(screen, R.id.install_name));
        assertEquals("1.0", text(screen, R.id.install_version_name));
        assertEquals("1", text(screen, R.id.install_version_code));
        View update = screen.findViewById(R.id.install_update);
        assertEquals(View.VISIBLE, update.getVisibility());

        // The update runs in the background; once the version code reads 2, the button is hidden,
        // a toast reports the update and PluginManager itself reports versionCode 2.
        update.performClick();
        await(() -> "2".equals(text(screen, R.id.install_version_code)));
        assertEquals(View.GONE, update.getVisibility());
        assertEquals(screen.getString(R.string.update_finished), ShadowToast.getTextOfLatestToast());
        assertEquals(2, PluginManager.getInstance().getPackageInfo("com.example.upd", 0).versionCode);

        screen.findViewById(R.id.nav_button).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUpdateStillInstallsWhenTheScreenClosesFirst() throws Exception {
        String v1 = installOnDevice(RuntimeEnvironment.getApplication(), "com.example.upd", "Upd", 1);
        assertTrue(PluginManager.getInstance().installPackage(v1, PackageUtils.is32BitDevice() ? 1408 : 384).isSuccess);
        installOnDevice(RuntimeEnvironment.getApplication(), "com.example.upd", "Upd", 2);
        // Only the pkg extra is given here.
        ActivityController<da> screen = Robolectric.buildActivity(da.class, new Intent().putExtra("pkg", "com.example.upd")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Both pool workers wait, so the update queued by the click runs after the screen is gone.
        CountDownLatch busy = new CountDownLatch(1);
        for (int worker = 0; worker < 2; worker++) {
            ThreadPoolManager.getInstance().execute(() -> {
                try {
                    busy.await();
                } catch (InterruptedException ignored) {
                }
            });
        }
        screen.get().findViewById(R.id.install_update).performClick();
        screen.pause().stop().destroy();
        // The latch opens only after destroy, so the queued update cannot start while the screen
        // still exists.
        busy.countDown();
        // Success is read from PluginManager, because the destroyed screen's views are no longer
        // meaningful.
        await(() -> PluginManager.getInstance().getPluginApkInfo("com.example.upd", PackageUtils.NONE).getPackageInfo(0).versionCode == 2);
    }

    @Test
    public void withoutArgumentsOnlyTheFallbackTitleShows() {
        // With no extras, the title falls back to app_details and the update button stays hidden.
        FragmentActivity screen = Robolectric.buildActivity(da.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.app_details), text(screen, R.id.nav_title));
        assertEquals(View.GONE, screen.findViewById(R.id.install_update).getVisibility());
    }
}
