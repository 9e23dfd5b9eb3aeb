/*
 * Robolectric tests drive the cloned-apps page inside maa: openPage waits for the loading bar to
 * hide, grid finds the list, and clone walks the add-app picker from the first cell to the confirm
 * button. The tests put packages on the device with installOnDevice, clone them, and check both
 * the page's adapter and PluginManager's installed list, so each page assertion is paired with one
 * on the engine. Waits go through await because loading and installing do not finish within the
 * click that starts them.
 */
package com.garralia.chromer.apps;

import static com.garralia.chromer.apps.AppsTestSupport.await;
import static com.garralia.chromer.apps.AppsTestSupport.cell;
import static com.garralia.chromer.apps.AppsTestSupport.cellWithLabel;
import static com.garralia.chromer.apps.AppsTestSupport.idle;
import static com.garralia.chromer.apps.AppsTestSupport.label;
import static com.garralia.chromer.apps.AppsTestSupport.page;
import static com.garralia.chromer.apps.AppsTestSupport.tapPopupItem;
import static com.p.l.server.SpaceTestApps.installOnDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garralia.chromer.R;
import com.garralia.chromer.ac.p.maa;
import com.p.l.client.hook.ServiceManagerNative;
import com.p.l.client.runtime.PluginManager;
import com.p.l.server.ServiceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Page 2: apps cloned into the private space (issue 8). */
@RunWith(RobolectricTestRunner.class)
public class ClonedAppsTest {

    private ClonedAppsFragment openPage() throws Exception {
        ClonedAppsFragment page = page(Robolectric.buildActivity(maa.class).setup().get(), ClonedAppsFragment.class);
        // Item counts mean something only once the progress bar is GONE; reading the adapter
        // earlier would see the list before it loads.
        await(() -> page.progressBar.getVisibility() == View.GONE);
        return page;
    }

    private RecyclerView grid(ClonedAppsFragment page) {
        return page.getView().findViewById(R.id.app_list);
    }

    /** Opens the picker from the "+" cell, chooses the app with this label and confirms. */
    private void clone(ClonedAppsFragment page, String label) throws Exception {
        // Cell 0 is the "+" cell, and clicking it shows AddAppDialog on the page's parent fragment
        // manager under the tag add_app_dialog.
        cell(grid(page), 0).performClick();
        idle();
        AddAppDialog dialog = (AddAppDialog) page.getParentFragmentManager().findFragmentByTag("add_app_dialog");
        // The picker loads its candidates on its own, so a label lookup before its bar hides could
        // find no cell.
        await(() -> dialog.progressBar.getVisibility() == View.GONE);
        cellWithLabel(dialog.getView().findViewById(R.id.app_grid_list), label).performClick();
        dialog.getView().findViewById(R.id.confirm_btn).performClick();
    }

    @Test
    public void aFailedInstallStillClosesTheProgress() throws Exception {
        // installOnDevice returns the path of the APK it registered; deleting that file leaves the
        // package listed on the device with nothing to install, so the clone must fail.
        assertTrue(new File(installOnDevice(RuntimeEnvironment.getApplication(), "com.example.broken", "Broken", 1)).delete());
        ClonedAppsFragment page = openPage();
        clone(page, "Broken");
        idle();
        // The install progress lives on the page's child fragment manager under the tag install,
        // and its removal proves the failure path closes it.
        await(() -> page.getChildFragmentManager().findFragmentByTag("install") == null);
        // Only the "+" cell remains, and the engine holds no packages.
        assertEquals(1, page.adapter.getItemCount());
        assertTrue(PluginManager.getInstance().getAllInstalledApks().isEmpty());
    }

    @Test
    public void cloneListTrackRemoveAndCloneAgain() throws Exception {
        String deviceApk = installOnDevice(RuntimeEnvironment.getApplication(), "com.example.clone", "Clone Me", 3);
        installOnDevice(RuntimeEnvironment.getApplication(), "com.example.wide", "Wide", 1);
        // Setting primaryCpuAbi to arm64-v8a makes Wide a 64-bit app for the picker's check.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.example.wide").applicationInfo.primaryCpuAbi = "arm64-v8a";
        ClonedAppsFragment page = openPage();
        assertEquals(1, page.adapter.getItemCount());

        cell(grid(page), 0).performClick();
        idle();
        AddAppDialog dialog = (AddAppDialog) page.getParentFragmentManager().findFragmentByTag("add_app_dialog");
        await(() -> dialog.progressBar.getVisibility() == View.GONE);
        RecyclerView choices = dialog.getView().findViewById(R.id.app_grid_list);
        // On this 32-bit device the 64-bit app opens the install prompt instead of being chosen.
        cellWithLabel(choices, "Wide").performClick();
        idle();
        // The prompt sits on the dialog's child fragment manager, not the page's.
        assertNotNull(dialog.getChildFragmentManager().findFragmentByTag("free_vpn"));
        cellWithLabel(choices, "Clone Me").performClick();
        // select_title shows how many apps are chosen, so "1" confirms Wide was not added to the
        // selection.
        assertEquals("1", ((TextView) dialog.getView().findViewById(R.id.select_title)).getText().toString());
        dialog.getView().findViewById(R.id.confirm_btn).performClick();
        // Two children means "+" plus the clone; the install tag check also waits for the progress
        // to close.
        await(() -> grid(page).getChildCount() == 2 && page.getChildFragmentManager().findFragmentByTag("install") == null);
        assertEquals("Clone Me", label(cell(grid(page), 1)));
        assertEquals("com.example.clone", PluginManager.getInstance().getAllInstalledApks().get(0).packageName);

        // After a restart of the engine (a new service provider) a new page lists it again.
        Robolectric.setupContentProvider(ServiceProvider.class, ServiceManagerNative.serviceName);
        // A fresh page must read the list back from the engine, not from the earlier page's
        // adapter.
        ClonedAppsFragment again = openPage();
        await(() -> grid(again).getChildCount() == 2);
        assertEquals("Clone Me", label(cell(grid(again), 1)));

        cell(grid(again), 1).findViewById(R.id.containerLayout).performClick();
        // Item 3 of the popup opened by the inner container logs an Event entry naming the
        // package; only the message prefix is matched.
        tapPopupItem(again.popupWindow, 3);
        assertTrue(ShadowLog.getLogsForTag("Event").stream()
                .anyMatch(log -> log.msg.startsWith("track_item_click_com.example.clone_3.0 ")));

        // A long press opens the same popupWindow, and item 2 uninstalls: the adapter drops to the
        // single "+" cell at once.
        cell(grid(again), 1).performLongClick();
        tapPopupItem(again.popupWindow, 2);
        assertEquals(1, again.adapter.getItemCount());
        // The uninstall empties the list before it posts its toast: wait for both.
        await(() -> PluginManager.getInstance().getAllInstalledApks().isEmpty() && ShadowToast.getLatestToast() != null);

        // Cloning again after the uninstall must work, and the device copy must be untouched: its
        // sourceDir still points at the APK installed at the start.
        clone(again, "Clone Me");
        await(() -> grid(again).getChildCount() == 2 && again.getChildFragmentManager().findFragmentByTag("install") == null);
        assertEquals("com.example.clone", PluginManager.getInstance().getAllInstalledApks().get(0).packageName);
        assertEquals(deviceApk, RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo("com.example.clone", 0).sourceDir);
    }
}
