/*
 * Starts the app under Robolectric: nextScreen makes ThreadPoolManager run tasks on the calling
 * thread, builds spa, advances the main looper and returns the one intent spa started. startHome
 * follows it into maa, whose pager the first test counts and prints; the second test checks that a
 * MODEL_ARGUMENT extra leads to loa.
 */
package com.garralia.chromer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garralia.chromer.ac.p.loa;
import com.garralia.chromer.ac.p.ma;
import com.garralia.chromer.ac.p.maa;
import com.garralia.chromer.ac.p.spa;
import com.garralia.chromer.helper.ThreadPoolManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Starts the app as a user does: the manifest's launcher activity through the real Application. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Starts the splash with the pool running its tasks in place, so that the "ensure_created"
     * answer comes first, then idles past the 2 s fallback: the splash must start one screen only.
     */
    static Intent nextScreen(Intent launch) {
        // The executor field is swapped by reflection and restored in finally, so later tests get
        // the original pool.
        ThreadPoolManager pool = ThreadPoolManager.getInstance();
        Object executor = ReflectionHelpers.getField(pool, "executor");
        // Overriding execute runs each task at once on the thread that calls execute.
        ReflectionHelpers.setField(pool, "executor", new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new SynchronousQueue<>()) {
            @Override
            public void execute(Runnable task) {
                task.run();
            }
        });
        try {
            spa splash = Robolectric.buildActivity(spa.class, launch).setup().get();
            // Runs every main-looper message due within 3 s of looper time, so delayed posts fire
            // first.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            // Each getNextStartedActivity call removes what it returns; if spa started nothing,
            // next is null and callers fail on getComponent.
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertNull("a second screen", shadowOf(splash).getNextStartedActivity());
            return next;
        } finally {
            ReflectionHelpers.setField(pool, "executor", executor);
        }
    }

    static ActivityController<maa> startHome() {
        Intent next = nextScreen(new Intent(Intent.ACTION_MAIN));
        assertEquals(maa.class.getName(), next.getComponent().getClassName());
        ActivityController<maa> home = Robolectric.buildActivity(maa.class, next).setup();
        ShadowLooper.idleMainLooper();
        return home;
    }

    @Test
    public void launcherOpensHomeWithItsFourPages() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ma);
        maa home = startHome().get();
        ViewPager pager = home.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        StringBuilder screen = new StringBuilder();
        print(home.getWindow().getDecorView(), "", screen);
        System.out.println("On screen (" + home.getClass().getName() + "):\n" + screen);
    }

    @Test
    public void shortcutToAClonedAppOpensLoaWithItsPackage() {
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("MODEL_ARGUMENT", "com.example.cloned");
        Intent next = nextScreen(launch);
        assertEquals(loa.class.getName(), next.getComponent().getClassName());
        // The extra's value must reach loa as its pkg extra.
        assertEquals("com.example.cloned", next.getStringExtra("pkg"));
    }

    /** One line per view on screen (the pager's page shown) that has an id or a text, indented under the nearest such parent. */
    private static void print(View view, String indent, StringBuilder out) {
        // isShown is false when the view or any ancestor is hidden, skipping whole subtrees.
        if (!view.isShown()) {
            return;
        }
        // Only ids with top byte 0x7f get an entry name; View.NO_ID, -1, shifts to 0xff, so views
        // without ids print none.
        String id = (view.getId() >>> 24) == 0x7f ? " " + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = "";
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Text when present, else the hint: an empty field hinted Search prints (hint
            // "Search").
            text = textView.length() > 0 ? " \"" + textView.getText() + "\""
                    : textView.getHint() != null ? " (hint \"" + textView.getHint() + "\")" : "";
            text += view instanceof Checkable && ((Checkable) view).isChecked() ? " [checked]" : "";
        }
        // A view with neither id nor text is skipped without deepening the indent, but its
        // children are still visited.
        if (!id.isEmpty() || !text.isEmpty()) {
            out.append(indent).append(view.getClass().getSimpleName().replace("AppCompat", "")).append(id).append(text).append('\n');
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // A page is in view when its left edge equals the pager's scrollX: a pager 1080 px
                // wide showing page 1 has scrollX 1080, so only the child with left 1080 is
                // printed.
                if (!(view instanceof ViewPager) || child.getLeft() == view.getScrollX()) { // the pager's other pages are off screen
                    print(child, indent, out);
                }
            }
        }
    }
}
