/*
 * Tests for the favourites grid, whose contents come from the app_like_set string set in the
 * default MMKV store. openPage writes that set before building maa, so the page reads it as it is
 * created. Adding goes through the same AddAppDialog as cloning, and each change is checked both
 * on the grid and through CommonUtils.getAppLikeSet. Cell 0 is the "+" cell and favourites follow
 * it in order.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garralia.chromer.R;
import com.garralia.chromer.ac.p.maa;
import com.garralia.chromer.helper.CommonUtils;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/** Page 3: favourite installed apps (issue 7). */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private AppGridFragment openPage(String... liked) {
        // Written before the activity is built because the page reads the set on creation; the
        // tests then check that names not installed are dropped.
        MMKV.defaultMMKV().putStringSet("app_like_set", new HashSet<>(Arrays.asList(liked)));
        FragmentActivity home = Robolectric.buildActivity(maa.class).setup().get();
        return page(home, AppGridFragment.class);
    }

    private RecyclerView grid(AppGridFragment page) {
        return page.getView().findViewById(R.id.app_grid);
    }

    @Test
    public void addChosenAppsThenLaunchOne() throws Exception {
        installOnDevice(RuntimeEnvironment.getApplication(), "com.example.alpha", "Alpha", 1);
        installOnDevice(RuntimeEnvironment.getApplication(), "com.example.bravo", "Bravo", 1);
        AppGridFragment page = openPage("com.example.alpha", "com.example.gone");
        // "+" then Alpha; the favourite that is no longer installed leaves the store.
        assertEquals(2, page.adapter.getItemCount());
        assertEquals(Collections.singleton("com.example.alpha"), CommonUtils.getAppLikeSet());

        cell(grid(page), 0).performClick();
        idle();
        AddAppDialog dialog = (AddAppDialog) page.getParentFragmentManager().findFragmentByTag("add_app_dialog");
        await(() -> dialog.progressBar.getVisibility() == View.GONE);
        RecyclerView choices = dialog.getView().findViewById(R.id.app_grid_list);
        // Apps already in the favourites are left out of the picker.
        assertNull(cellWithLabel(choices, "Alpha"));
        EditText search = dialog.getView().findViewById(R.id.search_input);
        // The filter is case-sensitive: "RAV" matches nothing while "rav" matches the one
        // remaining app.
        search.setText("RAV");
        assertEquals(0, dialog.adapter.getItemCount());
        search.setText("rav");
        assertEquals(1, dialog.adapter.getItemCount());

        // Confirming with nothing chosen shows a toast and keeps the dialog open.
        dialog.getView().findViewById(R.id.confirm_btn).performClick();
        assertEquals("please choose clone app", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());
        // Bravo's cell may not be laid out yet after the filter change, so the test waits for it.
        await(() -> cellWithLabel(choices, "Bravo") != null);
        cellWithLabel(choices, "Bravo").performClick();
        assertEquals("1", ((TextView) dialog.getView().findViewById(R.id.select_title)).getText().toString());
        dialog.getView().findViewById(R.id.confirm_btn).performClick();
        // Three children: "+", Alpha, then Bravo appended at the end, once the dialog has closed.
        await(() -> !dialog.isAdded() && grid(page).getChildCount() == 3);
        assertEquals("Bravo", label(cell(grid(page), 2)));
        assertEquals(new HashSet<>(Arrays.asList("com.example.alpha", "com.example.bravo")), CommonUtils.getAppLikeSet());

        // Cell 1 is Alpha; a plain click starts Alpha's own main activity on the device.
        cell(grid(page), 1).performClick();
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.alpha.MainActivity", launch.getComponent().getClassName());
    }

    @Test
    public void popupOpensAppInfoAndRemoves() throws Exception {
        installOnDevice(RuntimeEnvironment.getApplication(), "com.example.alpha", "Alpha", 1);
        AppGridFragment page = openPage("com.example.alpha");
        View alpha = cell(grid(page), 1);

        // A tap on the inner container opens the popup; item 0 sends the system app-details
        // settings action with a package: URI.
        alpha.findViewById(R.id.containerLayout).performClick();
        tapPopupItem(page.popup, 0);
        Intent info = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", info.getAction());
        assertEquals("package:com.example.alpha", info.getDataString());
        // Choosing an item dismisses the popup.
        assertFalse(page.popup.isShowing());

        // A long press opens the same popup, and item 1 removes the favourite from both the grid
        // and the stored set.
        alpha.performLongClick();
        tapPopupItem(page.popup, 1);
        assertEquals(1, page.adapter.getItemCount());
        assertTrue(CommonUtils.getAppLikeSet().isEmpty());
    }
}
