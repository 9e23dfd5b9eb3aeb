package com.garralia.chromer.ac.p;

import android.app.Activity;
import android.content.Intent;

import com.garralia.chromer.ac.HomeActivity;

/**
 * Adds only launch, which SplashActivity uses to open the home screen.
 */
public class maa extends HomeActivity {

    public static void launch(Activity a) {
        a.startActivity(new Intent(a, maa.class));
    }
}
