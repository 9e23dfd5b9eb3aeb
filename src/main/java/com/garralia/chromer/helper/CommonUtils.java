/*
 * Static helpers shared across the app: view animations, date formatting, toasts,
 * drawable-to-bitmap conversion, WebView setup, reads of MMKV-stored values and a reflective
 * lookup of the application context. The post methods hand a runnable to ThreadPoolManager's
 * main-looper handler, whereas showToast and showImageToast build and show the toast directly on
 * the calling thread.
 */
package com.garralia.chromer.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garralia.chromer.R;
import com.garralia.chromer.ac.p.ma;
import com.tencent.mmkv.MMKV;

import lib.text.concat.util.TextBuilder;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class CommonUtils {

    /**
     * Filled by the first successful getAppContext lookup; if the reflection fails it stays null
     * and the next call tries again.
     */
    private static Context appContext;

    public static ObjectAnimator animateAlpha(View view, int repeatCount, Animator.AnimatorListener animatorListener) {
        // One cycle fades from full opacity to 0.1 and back within the 1000 ms duration;
        // repeatCount adds further cycles, so 2 gives three pulses in all.
        ObjectAnimator animatorObjectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.1f, 1.0f);
        animatorObjectAnimator.setRepeatCount(repeatCount);
        if (animatorListener != null) {
            animatorObjectAnimator.addListener(animatorListener);
        }
        animatorObjectAnimator.setDuration(1000L);
        animatorObjectAnimator.start();
        return animatorObjectAnimator;
    }

    private static String twoDigits(int i) {
        // Pads values below 10 with one zero, so 7 gives 07 while 12 stays 12.
        if (i < 10) {
            return TextBuilder.concat("0", i);
        }
        return "" + i;
    }

    // Formats a timestamp as year_month_day with zero-padded month and day.
    public static String formatDate(long time) {
        // Uses the device's default time zone, so one timestamp can format to different days on
        // devices set to different zones.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to print January as 01.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return year + "_" + twoDigits(month) + "_" + twoDigits(day);
    }

    public static void logDebug(String tag, String message, Object... args) {
    }

    public static void postImageToast(int imageResId, int textResId) {
        ThreadPoolManager.getInstance().postToMain(new ImageToastRunnable(imageResId, textResId));
    }

    public static void postToast(String text) {
        ThreadPoolManager.getInstance().postToMain(new MessageRunnable(text));
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable returns its own backing bitmap, so the caller shares it with the
        // drawable.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Opaque drawables get RGB_565 with no alpha channel, all others ARGB_8888; the drawable
        // needs a positive intrinsic width and height, since createBitmap rejects sizes of zero or
        // less.
        Bitmap createBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(createBitmap);
        // Setting bounds changes the drawable itself, so it keeps this size after the call.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return createBitmap;
    }

    public static void configureWebView(WebView webView, WebViewCallback webViewCallback) {
        // These three named interfaces are removed before JavaScript is switched on, so pages
        // cannot call objects registered under those names.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setSavePassword(false);
        // The chrome client and the key listener both wrap the same callback, the key listener
        // together with the WebView itself.
        webView.setWebChromeClient(new ChromeClientAdapter(webViewCallback));
        webView.setOnKeyListener(new BackKeyListener(webViewCallback, webView));
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setSupportZoom(true);
    }

    public static int getCloudAccelerateCount() {
        // Returns 0 when the count was never stored.
        return MMKV.defaultMMKV().getInt("cloud_accelerate_count", 0);
    }

    public static Set<String> getAppLikeSet() {
        // An absent key yields a new empty HashSet.
        return MMKV.defaultMMKV().getStringSet("app_like_set", new HashSet<String>());
    }

    // Obtains the application context through ActivityThread via reflection.
    public static Context getAppContext() {
        if (appContext == null) {
            // Checked again under the lock so that concurrent first callers perform the reflective
            // lookup once.
            synchronized (MiscHelper.class) {
                if (appContext == null) {
                    try {
                        Class cls = Class.forName("android.app.ActivityThread");
                        Object objInvoke = cls.getMethod("currentActivityThread", new Class[0]).invoke(cls, new Object[0]);
                        appContext = (Context) objInvoke.getClass().getMethod("getApplication", new Class[0]).invoke(objInvoke, new Object[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return appContext;
    }

    public static void showToast(String text) {
        Toast.makeText(ma.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showImageToast(int resId, int strId) {
        Toast toast = new Toast(ma.getInstance());
        // Centered horizontally, 30 dp above the bottom edge.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, DisplayUtils.dpToPx(30));
        View layout = LayoutInflater.from(ma.getInstance()).inflate(R.layout.animated_toast_layout, null);
        ImageView imageView = layout.findViewById(R.id.toast_anim_img);
        TextView textView = layout.findViewById(R.id.toast_anim_txt);
        // An id of 0 or less keeps whatever text the layout defines.
        if (strId > 0) {
            textView.setText(strId);
        }
        imageView.setImageResource(resId);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Slides view so its bottom meets container's bottom. For example, container height 1000,
     * y 600 and view height 100 give translationY 300.
     */
    public static void animateTranslationY(View view, View container, long duration) {
        float fY = view.getY();
        float[] value = new float[]{((float) container.getHeight()) - fY - ((float) view.getHeight())};
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", value));
        animatorSet.setDuration(duration);
        animatorSet.start();
    }
}
