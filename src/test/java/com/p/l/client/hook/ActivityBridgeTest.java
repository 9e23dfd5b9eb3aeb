/*
 * Tests that the lifecycle and task label of a Robolectric activity reach the engine. The first
 * test reads ActivityManagerService's private "activities" set, which holds activity tokens, and
 * watches a token appear on setup and disappear on destroy. The second installs an app into the
 * space, creates an activity whose intent names that app's component, and checks that its task
 * label gets the prefix exactly once.
 */
package com.p.l.client.hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.p.l.client.runtime.PluginManager;
import com.p.l.server.SpaceTestApps;
import com.p.l.server.pservice.activity.ActivityManagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Set;

import app.plugin.bridge.BridgeConfig;

/** The app's activity events reach the engine through the bridge (BootstrapApplication, ActivityTracker). */
@RunWith(RobolectricTestRunner.class)
public class ActivityBridgeTest {

    // Nothing reads the engine's activities back: its map is read by reflection.
    @Test
    public void theEngineKnowsAnActivityUntilItIsDestroyed() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // The token is read through the rf mirror of Activity's mToken field.
        IBinder token = rf.mirror.android.app.Activity.mToken.get(controller.get());
        Field field = ActivityManagerService.class.getDeclaredField("activities");
        field.setAccessible(true);
        // This reference is read once, and the check after destroy looks at the same set.
        Set<?> activities = (Set<?>) field.get(ActivityManagerService.getInstance());
        assertTrue(activities.contains(token));

        // Pause and stop come before destroy so the controller walks the lifecycle in order.
        controller.pause().stop().destroy();

        assertFalse(activities.contains(token));
    }

    @Test
    public void anActivityOfAnAppInTheSpaceGetsThePrefixOnce() throws Exception {
        String app = "com.example.chat";
        PluginManager.getInstance().installPackage(SpaceTestApps.installOnDevice(RuntimeEnvironment.getApplication(), app), 1408);
        Intent intent = new Intent().setComponent(new ComponentName(app, app + ".MainActivity"));
        // Only create runs, which is enough for the task description to be set.
        Activity activity = Robolectric.buildActivity(Activity.class, intent).create().get();

        Field field = Activity.class.getDeclaredField("mTaskDescription");
        field.setAccessible(true);
        // mTaskDescription is private in Activity, so it is read by reflection.
        ActivityManager.TaskDescription description = (ActivityManager.TaskDescription) field.get(activity);
        // The label is "P: " followed by the activity's title.
        assertEquals("P: " + activity.getTitle(), description.getLabel());
        // Passing an already prefixed description returns that same object, so the prefix is never
        // added a second time.
        assertSame(description, BridgeConfig.listener.prefixTaskLabel(description));
    }
}
