package com.garralia.chromer.ac.p;

import com.garralia.chromer.ac.SettingsActivity;

/**
 * Adds only a zero-valued constant to SettingsActivity.
 */
public class sea extends SettingsActivity {
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }
}
