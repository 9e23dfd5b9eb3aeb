package com.garralia.chromer.ac;

import android.view.ViewGroup;

import com.garralia.chromer.R;
import com.ok.ad.sdk.AdManager;
import com.ok.ad.sdk.AdReadyListener;

/**
 * Puts the settings native ad into ad_view when loading finishes. The ready key it receives is
 * ignored.
 */
class SettingsAdListener extends AdReadyListener {
    final SettingsActivity settings;

    SettingsAdListener(SettingsActivity activity) {
        settings = activity;
    }

    @Override
    public void onReady(String spaceId) {
        ViewGroup adViewGroup = settings.findViewById(R.id.ad_view);
        AdManager.getInstance().show("SPACE_SETTING_NATIVE", settings, adViewGroup, null);
    }
}
