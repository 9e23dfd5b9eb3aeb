// Stand-in base of the Facebook Audience Network full-screen and native ads: a plain local ad for its placement id.
package com.facebook.ads;

abstract class LocalAd implements Ad {
    final String placementId;
    AdListener listener;
    boolean loaded;

    LocalAd(String placementId) {
        this.placementId = placementId;
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadAdConfig config) {
        listener = config.listener;
        config.answer(this, () -> loaded = true);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    @Override
    public void destroy() {
        listener = null;
        loaded = false;
    }
}
