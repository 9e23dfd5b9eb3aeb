/*
 * Fills ad_view with the SPACE_HOT_GAME_NATIVE ad. If AdManager already holds a loaded one, it is
 * shown straight away. Otherwise a load starts, and the ad is shown from the ready callback.
 */
package com.garralia.chromer.ac;

import android.os.Bundle;
import android.view.ViewGroup;

import com.garralia.chromer.R;
import com.garralia.chromer.base.BaseActivity;
import com.ok.ad.sdk.AdManager;
import com.ok.ad.sdk.AdReadyListener;

/**
 * The hot games screen: the SPACE_HOT_GAME_NATIVE ad space in ad_view, shown at once when
 * loaded, else when its load is ready.
 */
public class HotGameActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.hot_game_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        final ViewGroup adViewGroup = findViewById(R.id.ad_view);
        if (AdManager.getInstance().isLoaded("SPACE_HOT_GAME_NATIVE")) {
            AdManager.getInstance().show("SPACE_HOT_GAME_NATIVE", this, adViewGroup, null);
        } else {
            AdManager.getInstance().load("SPACE_HOT_GAME_NATIVE", new AdReadyListener() {
                @Override
                public void onReady(String spaceId) {
                    // The spaceId argument is not used. The fixed space is shown into the same
                    // container captured above, with no callback.
                    AdManager.getInstance().show("SPACE_HOT_GAME_NATIVE", HotGameActivity.this, adViewGroup, null);
                }
            });
        }
    }
}
