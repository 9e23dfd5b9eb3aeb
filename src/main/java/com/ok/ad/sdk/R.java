package com.ok.ad.sdk;

/**
 * The ad layer's resources. It is built in one module with the app, so each id is the app's
 * resource of the same name.
 */
public final class R {
    public static final class layout {
        public static final int admob_native = com.garralia.chromer.R.layout.ad_unified;
    }

    public static final class id {
        public static final int ad_media = com.garralia.chromer.R.id.ad_media;
        public static final int ad_headline = com.garralia.chromer.R.id.ad_headline;
        public static final int ad_body = com.garralia.chromer.R.id.ad_body;
        public static final int ad_call_to_action = com.garralia.chromer.R.id.ad_call_to_action;
        public static final int ad_app_icon = com.garralia.chromer.R.id.ad_app_icon;
    }
}
