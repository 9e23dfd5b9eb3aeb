/*
 * Covers the web-site shortcuts page on the home activity maa and the site activities it opens.
 * sitesList finds the AppListFragment page and lays out its RecyclerView so that cells exist to
 * click, and weather opens the weather site through AppHelper.openWebPlugin and builds the
 * activity from the intent that call started. State that is handed between steps lives in the
 * default MMKV store (cloud_accelerate_count) and in the application shadow's queue of started
 * intents, which each getNextStartedActivity call takes from one at a time.
 */
package com.garralia.chromer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import androidx.constraintlayout.motion.widget.AppHelper;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garralia.chromer.ac.p.maa;
import com.garralia.chromer.ac.webplugin.PluginTwitchActivity;
import com.garralia.chromer.ac.webplugin.PluginWeatherActivity;
import com.garralia.chromer.apps.AppListFragment;
import com.garralia.chromer.apps.AppsTestSupport;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The web-site shortcuts page and the web-site screens (issue 6). */
@RunWith(RobolectricTestRunner.class)
public class WebSitesTest {
    private static final String WEATHER = "https://weather.com/weather/today";

    private final Application app = RuntimeEnvironment.getApplication();

    private RecyclerView sitesList(maa home) {
        RecyclerView list = AppsTestSupport.page(home, AppListFragment.class).getView().findViewById(R.id.app_list);
        // A RecyclerView creates its child views only when it is measured and laid out, so without
        // a fixed 1080×1920 pass getChildAt could find no cell.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private ActivityController<PluginWeatherActivity> weather(maa home) {
        AppHelper.openWebPlugin(home, WEATHER);
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(PluginWeatherActivity.class, started).setup();
    }

    @Test
    public void pageListsTheSitesAndOpensOne() {
        RecyclerView list = sitesList(AppStartTest.startHome().get());
        // Seventeen sites in a grid of four columns; the first cell opens its site with the URL in
        // key_url and FLAG_ACTIVITY_NEW_DOCUMENT, so each site gets its own recents entry.
        assertEquals(17, list.getAdapter().getItemCount());
        assertEquals(4, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        list.getChildAt(0).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PluginTwitchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://m.twitch.tv/", started.getStringExtra("key_url"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_DOCUMENT) != 0);
    }

    @Test
    public void longPressOnASiteOpensItsPopupOnly() {
        // The long press must show the popup without also firing the click that would start a
        // site.
        AppsTestSupport.longPress(sitesList(AppStartTest.startHome().get()).getChildAt(0));
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void siteScreenUsesACreditLoadsItsSiteAndStaysOnIt() {
        maa home = AppStartTest.startHome().get();
        // One stored credit is used up when a site screen opens, taking the count from 1 to 0.
        MMKV.defaultMMKV().putInt("cloud_accelerate_count", 1);
        PluginWeatherActivity site = weather(home).get();
        assertEquals(0, MMKV.defaultMMKV().getInt("cloud_accelerate_count", -1));
        // Idling lets the posted load run and the ad_loading fragment fill its ad_container.
        ShadowLooper.idleMainLooper();
        WebView web = site.findViewById(R.id.web_view);
        assertEquals(WEATHER, shadowOf(web).getLastLoadedUrl());
        Fragment adLoading = site.getSupportFragmentManager().findFragmentByTag("ad_loading");
        assertTrue(((ViewGroup) adLoading.getView().findViewById(R.id.ad_container)).getChildCount() > 0);

        // Navigation stays on the site's host: a link to another host is overridden (true), while
        // another page on the same host loads in place (false).
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.example.com/"));
        assertFalse(client.shouldOverrideUrlLoading(web, "https://weather.com/weather/tenday"));
        // A finished page removes the ad_loading fragment.
        client.onPageFinished(web, WEATHER);
        ShadowLooper.idleMainLooper();
        assertNull(site.getSupportFragmentManager().findFragmentByTag("ad_loading"));

        // With no credits left, the second screen holds its load back: nothing is loaded at 3900
        // ms, the URL is loaded by 4000 ms, and the count stays at 0.
        WebView second = weather(home).get().findViewById(R.id.web_view);
        ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(second).getLastLoadedUrl());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(WEATHER, shadowOf(second).getLastLoadedUrl());
        assertEquals(0, MMKV.defaultMMKV().getInt("cloud_accelerate_count", -1));
    }

    @Test
    public void moreMenuReloadsGoesBackHomeAndCloses() {
        PluginWeatherActivity site = weather(AppStartTest.startHome().get()).get();
        WebView web = site.findViewById(R.id.web_view);
        site.findViewById(R.id.iv_more).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        // Five rows, each a ViewGroup whose first child takes the click; rows 0, 1, 2 and 4 act as
        // home, reload, back and close.
        assertEquals(5, menu.getChildCount());
        ((ViewGroup) menu.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // goBack is counted only once history is reported.
        shadowOf(web).setCanGoBack(true);
        ((ViewGroup) menu.getChildAt(2)).getChildAt(0).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        ((ViewGroup) menu.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(maa.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ((ViewGroup) menu.getChildAt(4)).getChildAt(0).performClick();
        assertTrue(site.isFinishing());
    }

    @Test
    public void oneBackPressGoesBackOnePage() {
        WebView web = weather(AppStartTest.startHome().get()).get().findViewById(R.id.web_view);
        shadowOf(web).setCanGoBack(true);
        // A WebView's engine hands each key to its key listener; here there is no engine to do it.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        // True on ACTION_DOWN shows that back is consumed; sending the UP as well checks that the
        // pair makes one goBack, not two.
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void sitePopupPutsAHomeScreenShortcut() throws InterruptedException {
        RecyclerView list = sitesList(AppStartTest.startHome().get());
        // The first child of the popup's first row is the add-shortcut action.
        list.getChildAt(0).performLongClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ((ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0)).getChildAt(0).performClick();
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        // Pinning may finish off the main thread, so the test polls up to 250 times with a 20 ms
        // sleep (about 5 s) and idles the looper between checks.
        for (int i = 0; i < 250 && shortcuts.getPinnedShortcuts().isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        List<ShortcutInfo> pinned = shortcuts.getPinnedShortcuts();
        assertEquals(1, pinned.size());
        // The shortcut id is the site label, and its intent matches the one a click starts; a
        // toast and an INSTALL_SHORTCUT broadcast are expected as well.
        assertEquals("Twitch", pinned.get(0).getId());
        assertEquals(PluginTwitchActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
        assertEquals("https://m.twitch.tv/", pinned.get(0).getIntent().getStringExtra("key_url"));
        assertEquals(app.getString(R.string.uninstall_success), ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(app).getBroadcastIntents().stream()
                .filter(b -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(b.getAction())).findFirst().orElse(null));
    }
}
