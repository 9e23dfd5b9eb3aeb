// Stand-in for Facebook Audience Network's banner AdView: shows a plain local banner, no network.
package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadAdConfig config) {
        listener = config.listener;
        // The banner is built locally with its placement id as text, and no impression is ever
        // reported, where the SDK calls onLoggingImpression.
        config.answer(this, () -> {
            TextView banner = new TextView(getContext());
            banner.setText(placementId);
            banner.setGravity(Gravity.CENTER);
            banner.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(this);
            });
            removeAllViews();
            float density = getResources().getDisplayMetrics().density;
            addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(adSize.height * density)));
        });
    }

    @Override
    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
