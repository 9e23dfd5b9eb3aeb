/*
 * Base for the Facebook adapters: it keeps the placement config plus one listener for load events
 * and one for show events. load() and show() only record their listener, and reset() and destroy()
 * clear both; subclasses override these to do the real work.
 */
package com.ok.ad.sdk.facebook;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ok.ad.sdk.AdConfigCache;

abstract class AdAdapter {
    protected AdConfigCache.AdConfig config;
    protected AbstractAdEventListener loadListener;
    protected AbstractAdEventListener showListener;

    public AdAdapter(AdConfigCache.AdConfig config) {
        this.config = config;
    }

    /**
     * Only drops the listeners, so results still in flight are ignored while any loaded ad stays
     * ready.
     */
    public void reset() {
        this.loadListener = null;
        this.showListener = null;
    }

    public void destroy() {
        this.loadListener = null;
        this.showListener = null;
    }

    public void load(Context context, AbstractAdEventListener loadCallback) {
        this.loadListener = loadCallback;
    }

    public void show(Activity activity, ViewGroup bannerContainer, AbstractAdEventListener showCallback) {
        this.showListener = showCallback;
    }
}
