/*
 * Supplies the about_activity layout to BaseActivity and leaves initViews empty, so the screen
 * shows that static layout and nothing else.
 */
package com.garralia.chromer.ac;

import android.os.Bundle;

import com.garralia.chromer.R;
import com.garralia.chromer.base.BaseActivity;

/**
 * The help screen: the app's name and what its pages do.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.about_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }
}
