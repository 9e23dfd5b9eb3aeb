// Stand-in for Google Mobile Ads' MobileAds (no network).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    /** Nothing to start; completion is posted to the main thread. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            // Posted with an empty status that lists no adapters.
            StubAds.post(() -> listener.onInitializationComplete(new InitializationStatus() {
            }));
        }
    }
}
