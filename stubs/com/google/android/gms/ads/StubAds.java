// Stand-in switch for the ad SDK stand-ins (Google Mobile Ads, Facebook Audience Network); not part of either SDK.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.IntConsumer;

/**
 * How the stand-ins answer a load: FILL (the default) with a plain local ad built from the request,
 * NO_FILL or ERROR. Answers come later on the main thread; nothing goes to the network.
 */
public final class StubAds {
    public static final int FILL = 0;
    public static final int NO_FILL = 1;
    public static final int ERROR = 2;

    public static int mode = FILL;

    private StubAds() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Runs fill later, or hands fail the mode (NO_FILL or ERROR) in force when the load was asked. */
    public static void answer(Runnable fill, IntConsumer fail) {
        int m = mode;
        post(() -> {
            if (m == FILL) fill.run();
            else fail.accept(m);
        });
    }

    static LoadAdError loadError(int m) {
        return m == NO_FILL ? new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", MobileAds.ERROR_DOMAIN)
                : new LoadAdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, "Internal error.", MobileAds.ERROR_DOMAIN);
    }

    /** Answers a full-screen ad's load with the ad itself. */
    public static <T> void load(T ad, AdLoadCallback<T> callback) {
        answer(() -> callback.onAdLoaded(ad), m -> callback.onAdFailedToLoad(loadError(m)));
    }

    /** Shows a full-screen ad without an Activity: shown, the reward (if any), dismissed. */
    public static void show(java.util.function.Supplier<FullScreenContentCallback> callback, Runnable reward) {
        post(() -> {
            if (callback.get() != null) callback.get().onAdShowedFullScreenContent();
            if (reward != null) reward.run();
            if (callback.get() != null) callback.get().onAdDismissedFullScreenContent();
        });
    }
}
