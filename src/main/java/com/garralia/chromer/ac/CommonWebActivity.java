/*
 * Base for the web screens, whose layout must contain web_view. initViews configures the WebView
 * through CommonUtils, then installs a client that routes navigation checks to shouldBlockUrl and
 * finished pages to onPageLoaded. It then posts loading the "key_url" extra on a Handler.
 * onDestroy removes that pending post before destroying the view, so a delayed load never reaches
 * a destroyed WebView.
 */
package com.garralia.chromer.ac;

import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garralia.chromer.R;
import com.garralia.chromer.base.BaseActivity;
import com.garralia.chromer.helper.CommonUtils;

/**
 * A screen around one WebView: loads the "key_url" extra after getLoadDelayMillis, keeps
 * navigation off the URLs shouldBlockUrl rejects and reports each finished page to
 * onPageLoaded.
 */
public abstract class CommonWebActivity extends BaseActivity {

    protected WebView webView;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so loadTask runs there.
     */
    private final Handler handler = new Handler();
    private final Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            webView.loadUrl(getIntent().getStringExtra("key_url"));
        }
    };

    protected long getLoadDelayMillis() {
        return 0;
    }

    protected void onPageLoaded(String url) {
    }

    protected boolean shouldBlockUrl(String url) {
        return false;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        webView = findViewById(R.id.web_view);
        CommonUtils.configureWebView(webView, null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels the navigation inside the WebView; the default hook
                // returns false, so the page loads normally.
                return shouldBlockUrl(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onPageLoaded(url);
            }
        });
        // Even with the default delay of 0, the load is posted rather than run directly, so it
        // starts after initViews and the rest of the current main-thread work.
        handler.postDelayed(loadTask, getLoadDelayMillis());
    }

    public void reload() {
        webView.reload();
    }

    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(loadTask);
        webView.destroy();
        super.onDestroy();
    }
}
