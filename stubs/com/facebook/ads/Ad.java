// Stand-in for Facebook Audience Network's Ad and its load configuration (no network).
package com.facebook.ads;

import com.google.android.gms.ads.StubAds;

public interface Ad {
    void destroy();

    class LoadConfigBuilder {
        private AdListener listener;

        public LoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return new LoadAdConfig(listener);
        }
    }

    class LoadAdConfig {
        final AdListener listener;

        LoadAdConfig(AdListener listener) {
            this.listener = listener;
        }

        /** Answers the load later on the main thread as StubAds.mode says: fill and onAdLoaded, or onError. */
        void answer(Ad ad, Runnable fill) {
            StubAds.answer(() -> {
                fill.run();
                if (listener != null) listener.onAdLoaded(ad);
            }, m -> {
                // Only NO_FILL or INTERNAL_ERROR ever reach onError, chosen by StubAds.mode, while
                // the SDK reports many other error codes.
                if (listener != null) listener.onError(ad, m == StubAds.NO_FILL ? AdError.NO_FILL : AdError.INTERNAL_ERROR);
            });
        }
    }
}
