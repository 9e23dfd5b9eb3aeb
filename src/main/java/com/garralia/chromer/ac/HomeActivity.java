package com.garralia.chromer.ac;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.garralia.chromer.R;
import com.garralia.chromer.apps.MainPagerAdapter;
import com.garralia.chromer.base.BaseActivity;
import com.garralia.chromer.helper.DrawableCache;
import com.garralia.chromer.helper.WallpaperPermissions;
import com.ok.ad.sdk.AdManager;
import com.tencent.mmkv.MMKV;

/**
 * Main tabbed screen. Its background follows the "app_background_img_enable" MMKV flag, which
 * SettingsActivity writes.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    RadioGroup tabGroup;
    private ViewPager viewPager;

    private MainPagerAdapter pagerAdapter;

    private void applyWallpaper() {
        // The stored flag alone is not enough: the wallpaper is shown only while
        // WallpaperPermissions also reports granted. Otherwise the theme color is used and the
        // stored flag is left untouched.
        if (MMKV.defaultMMKV().getBoolean("app_background_img_enable", false) && WallpaperPermissions.isGranted(this)) {
            WallpaperManager manager = WallpaperManager.getInstance(getApplicationContext());
            findViewById(R.id.main_container).setBackground(manager.getDrawable());
        } else {
            findViewById(R.id.main_container).setBackgroundColor(getResources().getColor(R.color.window_background_color));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the background only for request 10001 returning 100000. That is the result
        // SettingsActivity sets when its wallpaper switch was touched.
        if (requestCode == 10001 && resultCode == 100000) {
            applyWallpaper();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Portrait keeps the status bar visible and landscape hides it. Each branch clears the
        // opposite flag first, and other orientations leave the window flags unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // DrawableCache is reached through a singleton, so its entries would otherwise outlive
        // this activity.
        DrawableCache.getInstance().clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The pager adapter sees Back first. The activity handles the key only when the adapter
        // does not consume it.
        if (keyCode == KeyEvent.KEYCODE_BACK && pagerAdapter.consumeBack()) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tabGroup = findViewById(R.id.tab_group);

        viewPager = findViewById(R.id.view_pager);

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), viewPager);
        viewPager.setAdapter(pagerAdapter);

        // Keeps up to three pages on each side alive, so switching tabs does not recreate their
        // fragments.
        viewPager.setOffscreenPageLimit(3);

        viewPager.addOnPageChangeListener(new PageChangeListener(this));

        applyWallpaper();

        AdManager.getInstance().load("SPACE_WEB_PLUGIN_NATIVE", null);
     }

    @Override
    public void onClick(View v) {

    }
}
