/*
 * Hosts a WebView with an address field. Typed text is either loaded as a URL or sent to a Google
 * search, and page progress drives two progress bars. chromeClient moves fullscreen custom views
 * into the activity's content frame and switches the screen orientation. onBackPressed closes such
 * a view before it steps back through history. An ad is loaded for the "SPACE_MAIN_WEB_CONTENT"
 * space in onViewReady and cancelled under the same key in onDestroy. The click and editor
 * handlers use views that onViewReady looks up, so they depend on it having run first.
 */
package com.garralia.chromer.apps;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.garralia.chromer.R;
import com.garralia.chromer.ac.p.sea;
import com.garralia.chromer.base.BaseActivity;
import com.garralia.chromer.base.BaseBindingFragment;
import com.garralia.chromer.helper.CommonUtils;
import com.garralia.chromer.helper.WebViewCallback;
import com.ok.ad.sdk.AdManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrowserFragment extends BaseBindingFragment implements View.OnClickListener {

    EditText urlInput;
    private WebView webView;
    private ProgressBar progressBar;
    private ProgressBar webProgressBar;
    private ImageView clearButton, goButton, menuButton;
    /**
     * Only null versus non-null is read: it starts null, loadTypedUrl sets it and onDestroy clears
     * it.
     */
    private EmptyWebViewCallbacks pageCallback;
    /**
     * A stateless empty implementation whose only use is to make pageCallback non-null.
     */
    private EmptyWebViewCallbacks emptyClient = new EmptyWebViewCallbacks() {};
    /**
     * Non-null while a fullscreen custom view is shown. customViewCallback then holds the
     * WebView's callback, which must be told when that view goes away.
     */
    private View customView = null;
    private WebChromeClient.CustomViewCallback customViewCallback = null;
    /**
     * Stays null if there was no activity when onViewReady ran.
     */
    private ViewGroup contentFrame;
    private WebViewCallback chromeClient = new WebViewCallback() {

        @Override
        public void onHideCustomView() {
            // Does nothing when no custom view is shown. Otherwise it removes the view and clears
            // customView so a later view can be shown. It then notifies the WebView and returns
            // the activity to portrait.
            if (customView == null) {
                return;
            }
            contentFrame.removeView(customView);
            customView = null;
            try {
                customViewCallback.onCustomViewHidden();
            } catch (Exception e) {
            }
            if (getActivity() != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // Only one custom view can be shown at a time, so a second request is turned down by
            // reporting it hidden at once.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            customViewCallback = callback;
            contentFrame.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Landscape is requested 500 ms after the view is added; getActivity() is checked again because
            // it may be null by then.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (getActivity() != null) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            }, 500L);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any lower value shows the bar at that percentage; for
            // example, 40 fills 40 of the default maximum of 100.
            if (newProgress == 100) {
                webProgressBar.setVisibility(View.GONE);
            } else {
                webProgressBar.setVisibility(View.VISIBLE);
                webProgressBar.setProgress(newProgress);
            }
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Returning false leaves key events unconsumed.
            return false;
        }
    };

    /**
     * Returns false only for empty input, which shows a toast and loads nothing. Otherwise it
     * loads either a URL or a search and returns true.
     */
    private boolean loadTypedUrl() {
        String typed = urlInput.getText().toString();
        if (TextUtils.isEmpty(typed)) {
            CommonUtils.showToast("please input url");
            return false;
        }
        String urlString  = null;
        if (!typed.startsWith("http://") && !typed.startsWith("https://")) {
            urlString = "https://" + typed;
        } else {
            urlString = typed;
        }
        String urlRegex = "(((https|http)?://)?([a-z0-9]+[.])|(www.))" + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)";
        Pattern p = Pattern.compile(urlRegex);
        Matcher m = p.matcher(urlString.trim());
        boolean isURL = m.matches();
        // When the prefixed string matches urlRegex it is loaded directly. Otherwise the raw text
        // goes to a Google search.
        if (isURL) {
            loadUrl(urlString);
        } else {
            // The search uses the typed text rather than urlString, encoded with Uri.encode, so
            // "cats and dogs" is sent as q=cats%20and%20dogs.
            loadUrl("https://www.google.com/search?q=" + Uri.encode(typed));
        }
        // From here on, onPageFinished copies each finished URL into the address field.
        pageCallback = emptyClient;
        return true;
    }

    @Override
    public void onDestroy() {
        // Releases the WebView and cancels the ad request made under the key used in onViewReady.
        super.onDestroy();
        pageCallback = null;
        if (webView != null) {
            webView.destroy();
        }
        AdManager.getInstance().cancel("SPACE_MAIN_WEB_CONTENT");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_browser;
    }

    @Override
    protected void onViewReady(View view) {
        progressBar = view.findViewById(R.id.progress);
        webView = view.findViewById(R.id.web_view);
        webProgressBar = view.findViewById(R.id.web_progress_bar);

        view.findViewById(R.id.search_bar).setOnClickListener(BrowserFragment.this);
        if (getActivity() != null) {
            // Fullscreen custom views are added to the content frame of getActivity(), above this fragment's
            // layout.
            contentFrame = getActivity().findViewById(android.R.id.content);
        }
        CommonUtils.configureWebView(webView, chromeClient);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Every finished page hides the spinner that loadUrl shows.
                progressBar.setVisibility(View.GONE);
                // Until loadTypedUrl has run, finished pages leave the address field unchanged.
                // After that, each finished URL replaces the text.
                if (pageCallback != null) {
                    urlInput.setText(url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        urlInput = view.findViewById(R.id.url_input);
        goButton = view.findViewById(R.id.go_button);
        goButton.setOnClickListener(BrowserFragment.this);
        clearButton = view.findViewById(R.id.clear_button);
        clearButton.setOnClickListener(BrowserFragment.this);
        menuButton = view.findViewById(R.id.menu_button);
        menuButton.setOnClickListener(BrowserFragment.this);
        urlInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Next action submits. Returning false lets the default
                // handling of that action run as well.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    loadTypedUrl();
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).hideKeyboard();
                    }
                }
                return false;
            }
        });
        // AdSpaceLoader receives this fragment and the root view for the ad space.
        AdManager.getInstance().load("SPACE_MAIN_WEB_CONTENT", new AdSpaceLoader(this, view));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Returns true when it handled back, either by closing a fullscreen custom view or by going
     * back in WebView history. Returning false leaves back handling to the caller.
     */
    public boolean onBackPressed() {
        if (customView != null) {
            chromeClient.onHideCustomView();
            return true;
        }
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    // ***************************************
    // Implementation of clickListener
    // ***************************************
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_bar:
                // KeyboardShower runs 100 ms after the tap, through a Handler on the current
                // thread's looper.
                new Handler().postDelayed(new KeyboardShower(this), 100L);
                break;
            case R.id.menu_button: {
                ComponentActivity activity = getActivity();
                if (activity != null) {
                    // The activity starts sea with request code 10001, so the result is delivered
                    // to the activity's onActivityResult, not this fragment's.
                    activity.startActivityForResult(new Intent(activity, sea.class), 10001);
                }
                break;
            }
            case R.id.go_button:
                // The keyboard is hidden only when loadTypedUrl returned true, so empty input
                // leaves it open alongside the toast.
                if (loadTypedUrl() && getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).hideKeyboard();
                }
                break;
            case R.id.clear_button:
                urlInput.setText("");
                break;
        }
    }

    /**
     * Returns without doing anything while webView is null, that is, before onViewReady has found
     * it.
     */
    public void loadUrl(String url) {
        if (webView == null) {
            return;
        }
        webView.loadUrl(url);
        // The spinner stays until onPageFinished; the error hint under getView() is hidden for the new
        // load.
        progressBar.setVisibility(View.VISIBLE);
        if (getView() != null) {
            getView().findViewById(R.id.error_browser_hint).setVisibility(View.GONE);
        }
    }
}
