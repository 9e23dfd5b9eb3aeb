/*
 * Tests the ad layer end to end against StubAds, whose static mode chooses fill, no fill or error
 * for every request. start idles the main looper so the engine's ready callback has run, then logs
 * each AdSdk listener event into events as a short string, so tests compare the whole sequence.
 * fill resets the mode after each test because it is static and would otherwise carry into the
 * next. Screens are built with Robolectric and idled so posted loads and shows finish before the
 * assertions.
 */
package com.ok.ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garralia.chromer.R;
import com.garralia.chromer.ac.p.aca;
import com.garralia.chromer.ac.p.sea;
import com.garralia.chromer.ac.p.spa;
import com.garralia.chromer.ac.webplugin.PluginWeatherActivity;
import com.garralia.chromer.helper.CommonUtils;
import com.google.android.gms.ads.StubAds;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ok.ad.sdk.adapter.AdapterFactory;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ad layer as the app starts and uses it (AdPluginInitializer's spaces, the stand-in SDK). */
@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {
    /**
     * Events in arrival order; a failure records only its code.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() {
        idle(); // the engine reports ready: AdPluginInitializer.onReady
        AdSdk.getInstance().setListener(new AdSdk.AdEventListener() {
            public void onAdFailed(String space, int level, String id, int code, String message) {
                events.add("error " + code);
            }

            public void onAdLoaded(String space, int level, String id) {
                events.add("loaded");
            }

            public void onAdShown(String space, int level, String id) {
                events.add("shown");
            }

            public void onAdClicked(String space, int level, String id) {
                events.add("clicked");
            }
        });
    }

    @After
    public void fill() {
        // The static mode outlives the test instance, so it must be put back.
        StubAds.mode = StubAds.FILL;
    }

    private static void idle() {
        // Runs everything posted to the main looper; loads and shows complete only through it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsShowsNativeAdAndItsClickReachesTheListener() {
        sea settings = Robolectric.buildActivity(sea.class).setup().get();
        idle();
        NativeAdView ad = (NativeAdView) ((ViewGroup) settings.findViewById(R.id.ad_view)).getChildAt(0);
        // The headline text names the settings native ad unit, showing sea asked for that space.
        assertEquals("YOUR_SETTING_NATIVE_AD_UNIT_ID", ((TextView) ad.getHeadlineView()).getText().toString());
        assertTrue(events.containsAll(Arrays.asList("loaded", "shown")));
        ad.getCallToActionView().performClick();
        // The click comes last, after loaded and shown.
        assertEquals("clicked", events.get(events.size() - 1));
    }

    @Test
    public void noFillAndErrorShowNothing() {
        // Each mode builds a fresh settings screen, and neither adds a view to ad_view.
        for (int mode : new int[]{StubAds.NO_FILL, StubAds.ERROR}) {
            StubAds.mode = mode;
            sea settings = Robolectric.buildActivity(sea.class).setup().get();
            idle();
            assertEquals(0, ((ViewGroup) settings.findViewById(R.id.ad_view)).getChildCount());
        }
        // NO_FILL reports code 3 and ERROR code 0, in that order.
        assertEquals(Arrays.asList("error 3", "error 0"), events);
    }

    @Test
    public void bannersReportLoadedThenShownAndNoDismissalWhileOnScreen() {
        // Each pair fills only one of the two id slots, so the two runs use different slots;
        // joining both into the space name keeps the names apart.
        for (String[] ids : new String[][]{{"admob-banner", ""}, {"", "fb-banner"}}) {
            String space = "SPACE_BANNER_" + ids[0] + ids[1];
            // The config goes into AdConfigCache directly, so load finds it without a fetched
            // config.
            AdConfigCache.getConfigs().put(space, new AdConfigCache.AdConfig("TYPE_BANNER", space, ids[0], ids[1]));
            AdManager.getInstance().load(space, null);
            idle();
            FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
            AdManager.getInstance().show(space, null, container, new AdCallback() {
                public void onAdDismissed(String id) {
                    events.add("dismissed");
                }
            });
            // The shown banner is added to the container before show returns.
            assertEquals(1, container.getChildCount());
        }
        // No dismissed entry appears, since onAdDismissed never fires while the banners stay on
        // screen.
        assertEquals(Arrays.asList("loaded", "shown", "loaded", "shown"), events);
    }

    @Test
    public void aBannerShownAgainMovesToTheNewContainer() {
        // AdapterFactory is used directly here, without AdManager, and needs a context before
        // load.
        AdapterFactory factory = new AdapterFactory();
        factory.setContext(RuntimeEnvironment.getApplication());
        AdConfigCache.AdConfig banner = new AdConfigCache.AdConfig("TYPE_BANNER", "SPACE_BANNER", "admob-banner", "");
        factory.load(banner, null);
        idle();
        FrameLayout first = new FrameLayout(RuntimeEnvironment.getApplication());
        FrameLayout second = new FrameLayout(RuntimeEnvironment.getApplication());
        factory.show(banner, null, first, null);
        factory.show(banner, null, second, null);
        // A view has one parent, so the second show moves the banner and leaves the first
        // container empty.
        assertEquals(0, first.getChildCount());
        assertEquals(1, second.getChildCount());
    }

    @Test
    public void settingsRowOpensTheRewardVideoWhoseCreditTheNextSiteSpends() {
        // Starting from zero credit makes the count after the reward exactly 1.
        MMKV.defaultMMKV().putInt("cloud_accelerate_count", 0);
        sea settings = Robolectric.buildActivity(sea.class).setup().get();
        settings.findViewById(R.id.tv_cloud_accelerate).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(aca.class.getName(), started.getComponent().getClassName());
        // aca is built from the intent sea started; after idling it has granted one credit and
        // finished.
        aca screen = Robolectric.buildActivity(aca.class, started).setup().get();
        idle();
        assertEquals(1, CommonUtils.getCloudAccelerateCount());
        assertTrue(screen.isFinishing());

        String site = "https://weather.com/weather/today";
        // Opening a site through key_url loads it and spends the credit, bringing the count back
        // to 0.
        WebView web = Robolectric.buildActivity(PluginWeatherActivity.class, new Intent().putExtra("key_url", site)).setup().get().findViewById(R.id.web_view);
        idle();
        assertEquals(site, shadowOf(web).getLastLoadedUrl());
        assertEquals(0, CommonUtils.getCloudAccelerateCount());
    }

    @Test
    public void foregroundNotificationClickOpensSplash() {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver for this broadcast action starts spa.
        app.sendBroadcast(new Intent("com.p.l.FOREGROUND.NOTIFICATION.CLICK"));
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(spa.class.getName(), started.getComponent().getClassName());
        // The start comes from a non-activity context, so FLAG_ACTIVITY_NEW_TASK must be set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
