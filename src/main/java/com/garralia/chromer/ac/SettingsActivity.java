package com.garralia.chromer.ac;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentTransaction;

import com.garralia.chromer.R;
import com.garralia.chromer.ac.p.aa;
import com.garralia.chromer.ac.p.aca;
import com.garralia.chromer.ac.p.hoga;
import com.garralia.chromer.ac.p.ma;
import com.garralia.chromer.apps.FreeVpnFragment;
import com.garralia.chromer.base.BaseActivity;
import com.garralia.chromer.rate.RateDialog;
import com.garralia.chromer.helper.CommonUtils;
import com.garralia.chromer.helper.WallpaperPermissions;
import com.ok.ad.sdk.AdManager;
import com.tencent.mmkv.MMKV;

/**
 * Settings screen. It remembers whether the wallpaper switch was touched, so the caller gets
 * result 100000 and reapplies its background.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private SwitchCompat wallpaperSwitch;
    private boolean settingChanged = false;
    private int permissionRequestCount;

    /**
     * Called from both the switch listener and the permission result. From the permission result,
     * the setChecked call here re-enters this method through the listener. settingChanged is set
     * even when nothing ends up stored.
     */
    private void setWallpaperEnabled(boolean enabled) {
        settingChanged = true;
        if (enabled) {
            if (WallpaperPermissions.isGranted(this)) {
                MMKV.defaultMMKV().putBoolean("app_background_img_enable", true);
                wallpaperSwitch.setChecked(true);
            } else {
                // Allows five requests per screen instance (count 0 to 4). After that it returns
                // early, leaving the switch as the user set it and storing nothing.
                if (permissionRequestCount > 4) {
                    return;
                }

                permissionRequestCount++;

                // A setChecked made inside the switch listener does not call the listener again,
                // so false is stored here, before the permission dialog appears.
                wallpaperSwitch.setChecked(false);
                MMKV.defaultMMKV().putBoolean("app_background_img_enable", false);
                // Runtime permission requests exist only from API 23. Below that the switch simply
                // stays off.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // for Android 6.0
                    requestPermissions(WallpaperPermissions.PERMISSIONS, 1000);
                }
            }

        } else {
            MMKV.defaultMMKV().putBoolean("app_background_img_enable", false);
        }
    }

    @Override
    public void finish() {
        // Both exit paths report the change, because HomeActivity reapplies its background only on
        // 100000.
        if (settingChanged) {
            setResult(100000);
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        if (settingChanged) {
            setResult(100000);
        }
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.settings_activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hot_game:
                startActivity(new Intent(this, hoga.class));
                break;
            case R.id.tv_rate: {
                // Avoids adding a dialog fragment to an activity that is already finishing.
                if (!isFinishing()) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(new RateDialog(), null);
                    transaction.commitAllowingStateLoss();
                    getSupportFragmentManager().executePendingTransactions();
                }
                break;
            }
            case R.id.tv_help:
                startActivity(new Intent(this, aa.class));
                break;
            case R.id.tv_share: {
                Application application = ma.getInstance();
                // Shares the store listing of this process's own package name.
                String text = "https://play.google.com/store/apps/details?id=" + application.getPackageName();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                // Started from the application context, which requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    application.startActivity(intent);
                } catch (Exception e) {
                    // no app can handle the share intent
                }
                break;
            }
            case R.id.tv_free_vpn:
                FreeVpnFragment.showFreeVpn(getSupportFragmentManager());
                break;
            case R.id.tv_cloud_accelerate:
                startActivity(new Intent(this, aca.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the ad's pending load on exit; an ad already loaded stays for the next visit's
        // isLoaded branch.
        AdManager.getInstance().cancel("SPACE_SETTING_NATIVE");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Reset on each creation, so the five-request cap is per screen instance.
        permissionRequestCount = 0;

        findViewById(R.id.hot_game).setOnClickListener(this);
        findViewById(R.id.tv_rate).setOnClickListener(this);
        findViewById(R.id.tv_help).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
        findViewById(R.id.tv_free_vpn).setOnClickListener(this);
        findViewById(R.id.tv_cloud_accelerate).setOnClickListener(this);

        wallpaperSwitch = findViewById(R.id.wallpaper_switch);
        wallpaperSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setWallpaperEnabled(isChecked);
            }
        });

        // Runs after the listener is attached. A stored true therefore calls setWallpaperEnabled,
        // marks the setting changed, and requests permission again if it was lost.
        wallpaperSwitch.setChecked(MMKV.defaultMMKV().getBoolean("app_background_img_enable", false));

        // Shows an already loaded ad right away. Otherwise it loads one, and SettingsAdListener
        // shows it on onReady.
        if (AdManager.getInstance().isLoaded("SPACE_SETTING_NATIVE")) {
            ViewGroup adViewGroup = findViewById(R.id.ad_view);
            AdManager.getInstance().show("SPACE_SETTING_NATIVE", this, adViewGroup, null);
        } else {
            AdManager.getInstance().load("SPACE_SETTING_NATIVE", new SettingsAdListener(this));
        }

        CommonUtils.animateAlpha(findViewById(R.id.hot_game), 5, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1000) {
            // Any single denial counts as refusal. An empty result array leaves granted true, and
            // setWallpaperEnabled then rechecks the real permission state.
            boolean granted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                setWallpaperEnabled(true);
                return;
            }
        }
        // Also reached for any other request code, which turns the wallpaper off.
        setWallpaperEnabled(false);
    }
}
