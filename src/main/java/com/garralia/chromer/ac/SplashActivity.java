package com.garralia.chromer.ac;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.garralia.chromer.R;
import com.garralia.chromer.ac.p.loa;
import com.garralia.chromer.ac.p.maa;
import com.garralia.chromer.base.BaseActivity;
import com.garralia.chromer.helper.DisplayUtils;
import com.garralia.chromer.helper.ThreadPoolManager;

/**
 * Opens the next screen after the "ensure_created" service request or after 2 seconds, whichever
 * comes first.
 */
public class SplashActivity extends BaseActivity {

    private View logoView;
    Handler handler = new Handler();
    private ObjectAnimator logoAnimator;
    /**
     * Set by the timeout so that EnsureCreatedTask does not open a second screen.
     */
    boolean timedOut = false;

    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            timedOut = true;
            openNextScreen(SplashActivity.this);
        }
    };

    /**
     * A non-empty "MODEL_ARGUMENT" extra is passed on as "pkg" to loa. Without it, maa.launch is
     * used. The splash itself is not finished here.
     */
    static void openNextScreen(SplashActivity splash) {
        Bundle arguments = splash.getIntent().getExtras();
        if (arguments != null) {
            String pkg = arguments.getString("MODEL_ARGUMENT");
            if (!TextUtils.isEmpty(pkg)) {
                Intent startIntent = new Intent(splash, loa.class);
                startIntent.putExtra("pkg", pkg);

                splash.startActivity(startIntent);
                return;
            }
        }
        maa.launch(splash);
    }

    static void startLogoAnimation(SplashActivity splash) {
        // Slides the logo 300 dp to the right every 1.5 s and repeats until onPause cancels it.
        splash.logoAnimator = ObjectAnimator.ofFloat(splash.logoView, "translationX", DisplayUtils.dpToPx(300));
        splash.logoAnimator.setDuration(1500);
        splash.logoAnimator.setRepeatCount(ValueAnimator.INFINITE);
        splash.logoAnimator.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash gone before the 2 s fallback opens no screen and is not held until then.
        handler.removeCallbacks(timeoutTask);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (logoAnimator != null && logoAnimator.isRunning()) {
            logoAnimator.cancel();
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Fallback in case the service request takes longer than 2000 ms.
        handler.postDelayed(timeoutTask, 2000);
        ThreadPoolManager.getInstance().execute(new EnsureCreatedTask(this));

        logoView = findViewById(R.id.logo);

        // The animation starts only once the logo is attached to a window.
        logoView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                startLogoAnimation(SplashActivity.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) { }
        });
    }
}
