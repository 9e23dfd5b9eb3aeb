// Stand-in for Google Mobile Ads' banner AdView: shows a plain local banner, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdSize adSize = AdSize.BANNER;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // This never checks that an ad unit id was set, where the SDK throws
        // IllegalStateException. The banner is built locally with that id, possibly null, as its
        // text.
        StubAds.answer(() -> {
            TextView banner = new TextView(getContext());
            banner.setText(adUnitId);
            banner.setGravity(Gravity.CENTER);
            banner.setOnClickListener(v -> {
                if (adListener != null) adListener.onAdClicked();
            });
            removeAllViews();
            addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, adSize.getHeightInPixels(getContext())));
            if (adListener != null) adListener.onAdLoaded();
        }, m -> {
            if (adListener != null) adListener.onAdFailedToLoad(StubAds.loadError(m));
        });
    }

    public void destroy() {
        adListener = null;
        removeAllViews();
    }
}
