/*
 * Converts dp to pixels and reports the screen height, reading DisplayMetrics from the app
 * context's WindowManager. Each value is read once on first use, cached in a static field and
 * reused afterwards.
 */
package com.garralia.chromer.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.garralia.chromer.ac.p.ma;

public class DisplayUtils {

    /**
     * Zero means the density has not been read yet; any real density is positive.
     */
    private static float density;

    private static int screenHeight;

    public static int dpToPx(int dp) {
        if (density == 0.0f) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) CommonUtils.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            density = dm.density;
        }
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenHeight() {
        // Once read, the height is never refreshed, so later display changes do not show up here.
        if(screenHeight == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) CommonUtils.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            screenHeight = dm.heightPixels;
        }
        return screenHeight;
    }

    public static void logAppDataPath() {
        ThreadPoolManager.getInstance().executeDelayed(new Runnable() {
            @Override
            public void run() {
                ApplicationInfo appInfo = ma.getInstance().getApplicationInfo();
                String dataDir = "/" + "data/" + "app/" + appInfo.packageName;
            }
        }, 3000L);
    }


}
