// Stand-in for Facebook Audience Network's NativeAdView template renderer.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class NativeAdView {
    /** A plain view of the ad; a click on it is reported to the ad's listener. */
    public static View render(Context context, NativeAd nativeAd) {
        // A bare TextView of the headline, not the SDK's template.
        TextView view = new TextView(context);
        view.setText(nativeAd.getAdHeadline());
        view.setOnClickListener(v -> {
            if (nativeAd.listener != null) nativeAd.listener.onAdClicked(nativeAd);
        });
        return view;
    }
}
