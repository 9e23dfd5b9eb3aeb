/*
 * Base screen for the single-site web plugins: subclasses supply a home URL through the intent
 * builders here, and this class adds a pop-up action menu and a native ad shown in a loading
 * dialog while the page loads. initViews wires the menu anchor, shows an AdLoadingFragment whose
 * container callback leads to showNativeAd, and spends one cloud acceleration credit; onPageLoaded
 * later closes that dialog. The ad path runs showNativeAd, then either loadNativeAd at once or a
 * load whose NativeAdCallback calls loadNativeAd, and onDestroy cancels the space's pending load.
 */
package com.garralia.chromer.ac.webplugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.constraintlayout.motion.widget.AppHelper;

import com.garralia.chromer.R;
import com.garralia.chromer.ac.CommonWebActivity;
import com.garralia.chromer.ac.p.maa;
import com.garralia.chromer.apps.AdLoadingFragment;
import com.garralia.chromer.helper.CommonUtils;
import com.garralia.chromer.helper.DisplayUtils;
import com.garralia.chromer.view.PopupItem;
import com.ok.ad.sdk.AdCallback;
import com.ok.ad.sdk.AdManager;
import com.tencent.mmkv.MMKV;

public abstract class WebPluginActivity extends CommonWebActivity
        implements View.OnClickListener {
    /**
     * Loading dialog created in initViews and dismissed in onPageLoaded; package-private because
     * NativeAdCallback checks that it is still added before showing an ad that arrives late.
     */
    AdLoadingFragment adHelper;

    private View anchorView;
    /**
     * Built on the first menu click and reused afterwards, so the menu window is created only once
     * per activity.
     */
    private PopupWindow popupWindow;

    /**
     * Shows the ad in the container at once when the space already holds a loaded ad; otherwise it
     * starts a load, and NativeAdCallback calls loadNativeAd on ready only if adHelper is still
     * added.
     */
    static void showNativeAd(final WebPluginActivity webPluginActivity,final ViewGroup adContainerView) {
        AdManager adManager = AdManager.getInstance();
        if (adManager.isLoaded("SPACE_WEB_PLUGIN_NATIVE")) {
            webPluginActivity.loadNativeAd(adContainerView);
        } else {
            adManager.load("SPACE_WEB_PLUGIN_NATIVE", new NativeAdCallback(webPluginActivity,adContainerView));
        }
    }

    /**
     * Intent for a start from inside this app: the target class, the home URL under key_url, and
     * FLAG_ACTIVITY_NEW_DOCUMENT so the plugin can open as its own document task.
     */
    protected static Intent createLaunchIntent(Activity context, Class<?> cls, String url) {
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.putExtra("key_url", url);
        return intent;
    }

    /**
     * Same extra and flag as createLaunchIntent, but needs no Context: the component is the class
     * name inside a fixed package string, so the intent resolves only where that package provides
     * the activity.
     */
    protected static Intent createComponentIntent(Class<?> cls, String url) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.parallel.privacybrowser", cls.getName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.putExtra("key_url", url);
        return intent;
    }

    /**
     * Inflates popup_content and appends five items in the order home, reload, back, info, close;
     * each item first dismisses the menu if it is showing, then runs its own action.
     */
    private View buildPopupView() {
        LinearLayout contentView =
                (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popup_content, null);
        PopupItem homeItem =
                new PopupItem(R.drawable.ic_popup_home_selector) {
                    @Override
                    public void onItemClick() {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }

                        maa.launch(WebPluginActivity.this);
                    }
                };

        final PopupItem reloadItem =
                new PopupItem(R.drawable.ic_popup_refresh_selector) {
                    @Override
                    public void onItemClick() {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }

                        reload();
                    }
                };
        PopupItem backItem =
                new PopupItem(R.drawable.ic_popup_back_selector) {
                    @Override
                    public void onItemClick() {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }

                        goBack();
                    }
                };
        PopupItem infoItem =
                new PopupItem(R.drawable.ic_popup_info_selector) {
                    @Override
                    public void onItemClick() {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }

                        // The event name joins the plugin title string, an underscore and the
                        // runtime subclass name, for example the title followed by
                        // _PluginBBCActivity.
                        AppHelper.logEvent(
                                WebPluginActivity.this.getString(R.string.web_plugin_title)
                                        + "_"
                                        + WebPluginActivity.this.getClass().getSimpleName(),
                                AppHelper.eventParams(""));
                    }
                };
        PopupItem closeItem =
                new PopupItem(R.drawable.ic_popup_close_selector, false) {
                    @Override
                    public void onItemClick() {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }

                        finish();
                    }
                };
        contentView.addView(homeItem.getView());
        contentView.addView(reloadItem.getView());
        contentView.addView(backItem.getView());
        contentView.addView(infoItem.getView());
        contentView.addView(closeItem.getView());

        return contentView;
    }

    /**
     * Reads the credit count at call time, so if it runs after initViews it sees the already
     * decremented value; a count of 0 gives a 4000 ms delay.
     */
    @Override
    protected long getLoadDelayMillis() {
        // No delay while cloud acceleration credits remain
        return (CommonUtils.getCloudAccelerateCount() > 0) ? 0 : 4000;
    }

    /**
     * Depends on initViews having created adHelper before any page finishes loading.
     */
    @Override
    protected void onPageLoaded(String url) {
        adHelper.dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_more) {
            if (popupWindow == null) {
                popupWindow =
                        new PopupWindow(buildPopupView(), DisplayUtils.dpToPx(36), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.setOutsideTouchable(true);
                popupWindow.setTouchable(true);
                popupWindow.setOnDismissListener(new PopupDismissListener(WebPluginActivity.this));
            }

            // Before the first show the content view is unmeasured and reports 0, so the height is
            // estimated as 36 dp per item: 5 items give dpToPx(180). The y offset lifts the
            // drop-down by that height, the anchor height and 5 px; for example a 360 px menu and
            // a 100 px anchor give -465.
            int popupHeight = popupWindow.getContentView().getMeasuredHeight();
            if (popupHeight == 0) {
                popupHeight =
                        DisplayUtils.dpToPx(((ViewGroup) popupWindow.getContentView()).getChildCount() * 36);
            }
            int anchorViewHeight = anchorView.getMeasuredHeight();
            // Place the menu above the anchor view
            popupWindow.showAsDropDown(anchorView, 0, -(popupHeight + anchorViewHeight + 5));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the ad space's pending load; an ad already loaded stays for the next plugin screen.
        super.onDestroy();
        AdManager.getInstance().cancel("SPACE_WEB_PLUGIN_NATIVE");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        anchorView = findViewById(R.id.iv_more);
        anchorView.setOnClickListener(this);
        buildPopupView();

        adHelper = new AdLoadingFragment();
        // The spinner flag uses the credit count before this method decrements it, so a count of 1
        // still shows the spinner and then stores 0.
        adHelper.setShowSpinner(CommonUtils.getCloudAccelerateCount() > 0);
        adHelper.setCancelable(false);
        adHelper.show(getSupportFragmentManager(), new AdLoadingFragment.OnContainerReadyListener() {
            @Override
            public void onContainerReady(ViewGroup adContainerView) {
                WebPluginActivity.showNativeAd(WebPluginActivity.this,adContainerView);
            }
        });
        // Consume one cloud acceleration credit
        int count = CommonUtils.getCloudAccelerateCount();
        // Only positive counts are decremented, so this step never writes a value below 0.
        if (count > 0) {
            MMKV.defaultMMKV().putInt("cloud_accelerate_count", count - 1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_plugin;
    }

    /**
     * Shows the space's ad only into a non-null, visible container; otherwise the call does
     * nothing. When the shown ad is dismissed it requests a fresh load with no listener, so a
     * later showNativeAd can find the space already loaded.
     */
    final void loadNativeAd(ViewGroup adContainerView) {
        if (adContainerView != null && adContainerView.getVisibility() == View.VISIBLE) {
            AdManager.getInstance().show("SPACE_WEB_PLUGIN_NATIVE", this, adContainerView, new AdCallback() {
                @Override
                public void onAdDismissed(String spaceId) {
                    AdManager.getInstance().load("SPACE_WEB_PLUGIN_NATIVE", null);
                }
            });
        }
    }
}
