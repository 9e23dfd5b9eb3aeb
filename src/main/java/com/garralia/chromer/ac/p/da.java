package com.garralia.chromer.ac.p;

import android.view.View;

import com.garralia.chromer.ac.FragmentHostActivity;

/**
 * Adds only a zero-valued constant to FragmentHostActivity.
 */
public class da extends FragmentHostActivity implements View.OnClickListener {
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }
}
