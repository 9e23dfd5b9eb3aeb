/*
 * Drives the home activity maa through Robolectric: each test starts it with
 * AppStartTest.startHome, finds views by id and feeds input through clicks, key events, lifecycle
 * calls and the WebView's shadowed clients. It then reads back what the shadows recorded, such as
 * the last loaded URL, goBack counts, requested orientation, toasts and activities started for a
 * result. Within a test, the flag written to the default MMKV store and permissions granted on the
 * application shadow must be set before the faked activity result that is meant to see them.
 */
package com.garralia.chromer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.garralia.chromer.ac.p.maa;
import com.garralia.chromer.ac.p.sea;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The home screen and its browser page (issue 4). */
@RunWith(RobolectricTestRunner.class)
public class HomeBrowserTest {

    @Test
    public void typedUrlsLoadAndWordsSearch() {
        maa home = AppStartTest.startHome().get();
        EditText input = home.findViewById(R.id.url_input);
        WebView web = home.findViewById(R.id.web_view);

        // With the field empty, the click only shows a toast, and the WebView's last loaded URL
        // stays null.
        home.findViewById(R.id.go_button).performClick();
        assertEquals("please input url", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(web).getLastLoadedUrl());

        input.setText("en.wikipedia.org/wiki/Robot");
        home.findViewById(R.id.go_button).performClick();
        assertEquals("https://en.wikipedia.org/wiki/Robot", shadowOf(web).getLastLoadedUrl());

        // Text with a space is treated as search words, and the space is percent-encoded, so
        // "cheap flights" becomes q=cheap%20flights; IME_ACTION_NEXT submits just as the go button
        // does.
        input.setText("cheap flights");
        input.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals("https://www.google.com/search?q=cheap%20flights", shadowOf(web).getLastLoadedUrl());
        // When a page finishes, the field shows the URL that was reported, here with + in place of
        // %20, rather than the text that was typed.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://www.google.com/search?q=cheap+flights");
        assertEquals("https://www.google.com/search?q=cheap+flights", input.getText().toString());

        home.findViewById(R.id.clear_button).performClick();
        assertEquals("", input.getText().toString());

        // The looper is advanced 100 ms so that any posted focus request runs before focus and the
        // soft keyboard are checked.
        home.findViewById(R.id.search_bar).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(input.isFocused());
        assertTrue(shadowOf((InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
    }

    @Test
    public void fullScreenVideoAndBack() {
        ActivityController<maa> controller = AppStartTest.startHome();
        maa home = controller.get();
        WebView web = home.findViewById(R.id.web_view);
        View video = new View(home);
        // A one-element array lets the anonymous callback record that it ran.
        final boolean[] hidden = {false};
        shadowOf(web).getWebChromeClient().onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        });
        assertSame(home.findViewById(android.R.id.content), video.getParent());
        // Orientation is checked only after 500 ms of looper time, so a landscape request that is
        // posted with a delay is still counted.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, home.getRequestedOrientation());

        // The first back press is used up by leaving full screen: the video view is detached, the
        // callback fires and portrait is requested again, all before any web navigation.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNull(video.getParent());
        assertTrue(hidden[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());

        // With history reported, back calls goBack once and the activity stays open.
        shadowOf(web).setCanGoBack(true);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(home.isFinishing());

        shadowOf(web).setCanGoBack(false);
        // With no history, a full down and up pair goes through dispatchKeyEvent; the goBack count
        // stays at 1 and the activity finishes.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(home.isFinishing());
    }

    @Test
    public void pageLifecycleDrivesTheWebView() {
        ActivityController<maa> controller = AppStartTest.startHome();
        WebView web = controller.get().findViewById(R.id.web_view);
        // Each activity lifecycle step is expected to reach the WebView's own onPause, onResume
        // and destroy.
        controller.pause();
        assertTrue(shadowOf(web).wasOnPauseCalled());
        controller.resume();
        assertTrue(shadowOf(web).wasOnResumeCalled());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    /** Robolectric 4.18.1's own WallpaperManager shadow needs an SDK 36 class; this one hands out a wallpaper. */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * A single shared instance lets the test check by identity that this exact drawable became
         * the background.
         */
        static final Drawable WALLPAPER = new BitmapDrawable();

        @Implementation
        protected Drawable getDrawable() {
            return WALLPAPER;
        }
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void settingsRoundTripReappliesTheBackground() {
        maa home = AppStartTest.startHome().get();
        home.findViewById(R.id.menu_button).performClick();
        // The menu button starts sea for a result, and its request code is reused below to fake
        // the results that come back.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(sea.class.getName(), started.intent.getComponent().getClassName());
        View main = home.findViewById(R.id.main_container);

        // The flag alone is not enough: without the storage permission, result code 100000 still
        // leaves the window_background_color fill.
        MMKV.defaultMMKV().putBoolean("app_background_img_enable", true);
        shadowOf(home).callOnActivityResult(started.requestCode, 100000, null);
        assertEquals(home.getResources().getColor(R.color.window_background_color), ((ColorDrawable) main.getBackground()).getColor());

        // Once the permission is granted, result code 0 still keeps a plain colour, and only
        // 100000 applies the drawable from WallpaperShadow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(home).callOnActivityResult(started.requestCode, 0, null);
        assertTrue(main.getBackground() instanceof ColorDrawable);
        shadowOf(home).callOnActivityResult(started.requestCode, 100000, null);
        assertSame(WallpaperShadow.WALLPAPER, main.getBackground());
    }

    @Test
    public void tabsFollowThePagesAndPickThem() {
        maa home = AppStartTest.startHome().get();
        ViewPager pager = home.findViewById(R.id.view_pager);
        RadioGroup tabs = home.findViewById(R.id.tab_group);
        // The pager and the radio group follow each other both ways: page index 2 checks
        // tab_clones, and checking tab_sites moves the pager to index 1.
        pager.setCurrentItem(2);
        assertEquals(R.id.tab_clones, tabs.getCheckedRadioButtonId());
        tabs.check(R.id.tab_sites);
        assertEquals(1, pager.getCurrentItem());
    }
}
