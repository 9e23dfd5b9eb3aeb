/*
 * Ad-ready callback for BrowserFragment. When an ad space reports ready, it looks up the ad
 * container inside the stored view and asks the AdManager singleton to show the fixed space there.
 * It does this only while the fragment's Activity exists and is neither finishing nor destroyed.
 */
package com.garralia.chromer.apps;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.garralia.chromer.R;
import com.ok.ad.sdk.AdManager;
import com.ok.ad.sdk.AdReadyListener;

class AdSpaceLoader extends AdReadyListener {
    final BrowserFragment fragment;
    final View view;

    AdSpaceLoader(BrowserFragment browserFragment, View view) {
        this.fragment = browserFragment;
        this.view = view;
    }

    @Override
    public void onReady(String spaceId) {
        Activity activity = fragment.getActivity();
        
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            ViewGroup adContainer = view.findViewById(R.id.ad_container);
            
            AdManager.getInstance().show(
                "SPACE_MAIN_WEB_CONTENT", 
                activity, 
                adContainer, 
                null);
        }
    }
}
