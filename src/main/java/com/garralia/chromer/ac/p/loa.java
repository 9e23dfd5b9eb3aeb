package com.garralia.chromer.ac.p;

import com.garralia.chromer.ac.AppLaunchActivity;

/**
 * Adds nothing to AppLaunchActivity; SplashActivity starts it with a "pkg" extra.
 */
public class loa extends AppLaunchActivity {
}
