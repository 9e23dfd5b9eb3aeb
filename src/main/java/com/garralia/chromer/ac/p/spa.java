package com.garralia.chromer.ac.p;

import com.garralia.chromer.ac.SplashActivity;

/**
 * Adds nothing to SplashActivity.
 */
public class spa extends SplashActivity {

}
