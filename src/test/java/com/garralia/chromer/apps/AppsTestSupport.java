/*
 * Shared helpers for the apps and web-site tests. await keeps in step with ThreadPoolManager's
 * pool and the main looper, page finds a fragment of a given class in an activity, cell, label,
 * cellWithLabel and tapPopupItem reach into RecyclerView cells and popup rows, and longPress
 * replays a real press and release. The view helpers only read children or view holders that
 * already exist, so the activity must be set up and its lists laid out first.
 */
package com.garralia.chromer.apps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garralia.chromer.R;
import com.garralia.chromer.helper.ThreadPoolManager;

import java.time.Duration;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Waiting on the app's background work, and finding its pages, cells and popup rows. */
public final class AppsTestSupport {

    /**
     * Lets the app's pool finish its tasks and the main looper run what they post back (one frame
     * at a time), round after round, until the condition holds.
     */
    static void await(BooleanSupplier condition) throws Exception {
        // At most 20 rounds. The condition is checked before each round, so one that already holds
        // costs none, and the final assert fails the test if it never becomes true.
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
            // The pool's two workers each take one of these, queued behind every earlier task.
            CyclicBarrier drained = new CyclicBarrier(3);
            for (int worker = 0; worker < 2; worker++) {
                ThreadPoolManager.getInstance().execute(() -> {
                    try {
                        drained.await();
                    } catch (Exception ignored) {
                    }
                });
            }
            drained.await(60, TimeUnit.SECONDS);
            // Twenty milliseconds of main-looper time then run whatever the finished tasks posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Fragment> T page(FragmentActivity home, Class<T> type) {
        // Returns the first fragment of that type among the activity's top-level fragments; child
        // fragments are not searched.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static View cell(RecyclerView list, int position) {
        // The position must have a bound view holder, which means it has been laid out and is on
        // screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String label(View cell) {
        return ((TextView) cell.findViewById(R.id.label)).getText().toString();
    }

    /** The cell whose label reads the given text, or null. */
    static View cellWithLabel(RecyclerView list, String text) {
        // Only attached children are scanned, so a cell scrolled out of view is not found;
        // contentEquals compares the label's CharSequence without converting it.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView label = child.findViewById(R.id.label);
            if (label != null && text.contentEquals(label.getText())) {
                return child;
            }
        }
        return null;
    }

    /** Presses the view, holds it past the long-press timeout and lets it go, as a finger does. */
    public static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        // Down at (1,1); advancing the looper by the long-press timeout plus 100 ms lets the
        // view's posted long-press check fire before the up event arrives.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /** Taps the icon of the given row of a popup made of PopupItem views. */
    static void tapPopupItem(PopupWindow popup, int index) {
        // Rows are direct children of the popup's content view, and the first child of a row takes
        // the click.
        ViewGroup row = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(index);
        row.getChildAt(0).performClick();
    }
}
