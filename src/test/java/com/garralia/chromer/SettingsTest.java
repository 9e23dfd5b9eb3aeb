/*
 * Exercises the settings activity sea through Robolectric. settings() builds a fresh, fully set up
 * instance for each test, and clicks on its views are checked through the default MMKV store, the
 * activity and application shadows (requested permissions, result code, started intents) and the
 * fragment manager. STORE is the store-page prefix that the rate, share and VPN paths are all
 * expected to join to a package name. tapFreeVpn chains the dialog steps, so the VPN test can run
 * the same flow before and after it fakes an installed package.
 */
package com.garralia.chromer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.garralia.chromer.ac.p.aa;
import com.garralia.chromer.ac.p.hoga;
import com.garralia.chromer.ac.p.sea;
import com.garralia.chromer.helper.WallpaperPermissions;
import com.garralia.chromer.rate.RateDialog;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The settings screen (issue 5). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    private final Application app = RuntimeEnvironment.getApplication();

    private sea settings() {
        // setup() runs create, start and resume and attaches the window, so views can be found and
        // clicked straight away.
        return Robolectric.buildActivity(sea.class).setup().get();
    }

    @Test
    public void wallpaperSwitchAsksForThePermissionAndStoresTheChoice() {
        sea settings = settings();
        SwitchCompat wallpaper = settings.findViewById(R.id.wallpaper_switch);
        // Without the permission, a tap only requests it: the switch stays off and false is
        // stored, which the read with a default of true shows was actually written.
        wallpaper.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        assertEquals(1000, request.requestCode);
        assertArrayEquals(WallpaperPermissions.PERMISSIONS, request.requestedPermissions);
        assertFalse(wallpaper.isChecked());
        assertFalse(MMKV.defaultMMKV().getBoolean("app_background_img_enable", true));

        // Granting the permission and replaying the callback with PERMISSION_GRANTED turns the
        // switch on and stores true; the default of false shows the value was written.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        settings.onRequestPermissionsResult(1000, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(wallpaper.isChecked());
        assertTrue(MMKV.defaultMMKV().getBoolean("app_background_img_enable", false));

        // A second tap turns the switch off without a new permission request.
        wallpaper.performClick();
        assertFalse(MMKV.defaultMMKV().getBoolean("app_background_img_enable", true));
        // Finishing hands back result code 100000, the same code HomeBrowserTest feeds to the home
        // screen to reapply the background.
        settings.finish();
        assertEquals(100000, shadowOf(settings).getResultCode());
    }

    @Test
    public void rateDialogLabelsTheStarsAndOpensTheStore() {
        sea settings = settings();
        settings.findViewById(R.id.tv_rate).performClick();
        // The rate dialog is the only fragment present, so index 0 finds it.
        RateDialog rate = (RateDialog) settings.getSupportFragmentManager().getFragments().get(0);
        Button submit = rate.getDialog().findViewById(R.id.rate_submit_btn);
        // Submitting before any star is chosen starts no activity.
        submit.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        ImageView star2 = rate.getDialog().findViewById(R.id.rate_star2);
        ImageView star3 = rate.getDialog().findViewById(R.id.rate_star3);
        // Stars light up to the one tapped, so after star 2 is tapped, star 3 still shows
        // rate_star; drawables are compared by constant state because each getDrawable call
        // returns a new object.
        star2.performClick();
        assertEquals(settings.getString(R.string.rate_dialog_feedback), submit.getText().toString());
        assertEquals(settings.getDrawable(R.drawable.rate_star_on).getConstantState(), star2.getDrawable().getConstantState());
        assertEquals(settings.getDrawable(R.drawable.rate_star).getConstantState(), star3.getDrawable().getConstantState());
        // Five stars bring the submit label back, and submitting then opens the store page for
        // this app's own package.
        rate.getDialog().findViewById(R.id.rate_star5).performClick();
        assertEquals(settings.getString(R.string.rate_dialog_submit), submit.getText().toString());

        submit.performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE + app.getPackageName(), store.getDataString());
    }

    @Test
    public void helpShareAndHotGames() {
        sea settings = settings();
        // Help starts aa; building aa afterwards checks that it can be set up without the extras
        // the click may carry.
        settings.findViewById(R.id.tv_help).performClick();
        assertEquals(aa.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(aa.class).setup();

        // Share sends the same store link, as plain text in EXTRA_TEXT.
        settings.findViewById(R.id.tv_share).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(STORE + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        settings.findViewById(R.id.hot_game).performClick();
        Intent games = shadowOf(app).getNextStartedActivity();
        assertEquals(hoga.class.getName(), games.getComponent().getClassName());
        // hoga is built from the intent that settings started, so it gets whatever extras came
        // with it; idling lets posted work add children to ad_view.
        hoga hotGames = Robolectric.buildActivity(hoga.class, games).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(((ViewGroup) hotGames.findViewById(R.id.ad_view)).getChildCount() > 0);
    }

    /**
     * Opens the dialog tagged free_vpn, taps its open button and checks that the dialog is gone,
     * returning the intent that the tap started; idling after each click lets the fragment
     * transactions take effect.
     */
    private Intent tapFreeVpn(sea settings) {
        settings.findViewById(R.id.tv_free_vpn).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment vpn = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("free_vpn");
        vpn.getDialog().findViewById(R.id.open_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("free_vpn"));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void freeVpnOpensTheStoreWhenAbsentElseTheApp() {
        sea settings = settings();
        // While the package is absent, the intent points at its store page.
        assertEquals(STORE + "com.trustyourself", tapFreeVpn(settings).getDataString());

        // An installed package alone yields no launch intent; the activity and a MAIN/LAUNCHER
        // filter must also be registered, after which the tap starts that component directly.
        PackageInfo vpnApp = new PackageInfo();
        vpnApp.packageName = "com.trustyourself";
        vpnApp.applicationInfo = new ApplicationInfo();
        vpnApp.applicationInfo.packageName = vpnApp.packageName;
        shadowOf(app.getPackageManager()).installPackage(vpnApp);
        ComponentName main = new ComponentName(vpnApp.packageName, "com.trustyourself.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        assertEquals(main, tapFreeVpn(settings).getComponent());
    }
}
