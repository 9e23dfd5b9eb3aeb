/*
 * Loads the reward space when the screen opens. Once it is ready, the ad is shown with no
 * container, unless the activity is already finishing. The credit lives in the default MMKV under
 * "cloud_accelerate_count". onDestroy cancels the space in AdManager after the base teardown.
 */
package com.garralia.chromer.ac;

import android.os.Bundle;

import com.garralia.chromer.R;
import com.garralia.chromer.base.BaseActivity;
import com.garralia.chromer.helper.CommonUtils;
import com.ok.ad.sdk.AdCallback;
import com.ok.ad.sdk.AdManager;
import com.ok.ad.sdk.AdReadyListener;
import com.tencent.mmkv.MMKV;

/**
 * Shows the cloud acceleration reward video. Once the ad layer reports it through onAdDismissed,
 * one cloud acceleration credit is added, which the next web-site screen spends to skip its ad
 * wait, and this screen closes; an error closes it with no credit.
 */
public class RewardVideoActivity extends BaseActivity {
    static final String SPACE = "SPACE_ACCELERATE_CLOUD_REWARD_VIDEO";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reward_video;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        AdManager.getInstance().load(SPACE, new AdReadyListener() {
            @Override
            public void onReady(String adUnitId) {
                // If the user closed the screen before the load finished, this check keeps the ad
                // from appearing over a screen that is going away.
                if (!isFinishing()) {
                    AdManager.getInstance().show(SPACE, RewardVideoActivity.this, null, new AdCallback() {
                        @Override
                        public void onAdDismissed(String adUnitId) {
                            // Read-then-write on the stored count: a current count of 2 is saved
                            // as 3.
                            MMKV.defaultMMKV().putInt("cloud_accelerate_count", CommonUtils.getCloudAccelerateCount() + 1);
                            finish();
                        }

                        @Override
                        public void onAdError(String adUnitId, int errorCode, String message) {
                            finish();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().cancel(SPACE);
    }
}
