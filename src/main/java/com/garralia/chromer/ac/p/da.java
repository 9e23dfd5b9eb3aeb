package com.garralia.chromer.ac.p;

import android.view.View;

import com.garralia.chromer.ac.FragmentHostActivity;

/**
 * Adds nothing to FragmentHostActivity.
 */
public class da extends FragmentHostActivity implements View.OnClickListener {
}
