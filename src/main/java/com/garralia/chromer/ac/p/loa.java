package com.garralia.chromer.ac.p;

import com.garralia.chromer.ac.AppLaunchActivity;

/**
 * Adds only a zero-valued constant; SplashActivity starts it with a "pkg" extra.
 */
public class loa extends AppLaunchActivity {

    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }
}
