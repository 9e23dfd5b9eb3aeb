/*
 * Reads the "pkg" extra, asks the PluginManager singleton to launch that package, then finishes.
 * The activity is closed right after starting the launch.
 */
package com.garralia.chromer.ac;

import android.os.Bundle;
import android.text.TextUtils;

import com.garralia.chromer.R;
import com.garralia.chromer.base.BaseActivity;
import com.p.l.client.runtime.PluginManager;

/**
 * Launches the cloned package named by the "pkg" extra inside the private space, then closes.
 */
public class AppLaunchActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_launch;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        String pkg = getIntent().getStringExtra("pkg");
        // A missing or empty extra skips the launch, but the screen still closes.
        if (!TextUtils.isEmpty(pkg)) {
            PluginManager.getInstance().launchPackage(pkg);
        }
        finish();
    }
}
