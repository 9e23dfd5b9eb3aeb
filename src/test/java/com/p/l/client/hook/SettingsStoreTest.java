/*
 * Tests the settings that ActivityManagerService keeps per user and per second argument, along
 * with how SettingsStore saves them. Writes are served from memory at once and saved later on a
 * looper thread named "save". idleSaveThread advances that looper by five seconds so the delayed
 * save runs, and after that a new SettingsStore reads the saved file back.
 */
package com.p.l.client.hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.p.l.os.PackageDirs;
import com.p.l.server.pservice.activity.ActivityManagerService;
import com.p.l.server.pservice.activity.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;

/** An app in the space keeps its own settings; unset keys fall back to the host's. */
@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {
    @Test
    public void ownValuesSavedUnderTheDataDirAndHostFallback() {
        Application host = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(host.getContentResolver(), "host_key", "host");
        ActivityManagerService service = ActivityManagerProxy.getInstance().getService();

        service.putSetting(0, 1, "app_key", "app");
        assertEquals("app", service.getSetting(0, 1, "app_key"));
        // host_key was never put for the app, so its value comes from the host's Settings.Secure.
        assertEquals("host", service.getSetting(0, 1, "host_key"));
        // A key set nowhere reads as an empty string rather than null.
        assertEquals("", service.getSetting(0, 3, "unset"));

        idleSaveThread();
        // The save lands under the engine's data dir in user/0/.essettings.
        assertTrue(new File(PackageDirs.getDataDir(), "user/0/.essettings").isFile());
        assertEquals("app", new SettingsStore().getSetting(0, 1, "app_key"));
    }

    @Test
    public void twoUsersChangesWithinTheSaveDelayAreBothSaved() {
        ActivityManagerService service = ActivityManagerProxy.getInstance().getService();

        service.putSetting(0, 1, "app_key", "zero");
        // The second user's change falls within the same pending save, so it must not replace the
        // first user's.
        service.putSetting(1, 1, "app_key", "one");
        idleSaveThread();

        assertEquals("zero", new SettingsStore().getSetting(0, 1, "app_key"));
        assertEquals("one", new SettingsStore().getSetting(1, 1, "app_key"));
    }

    private static void idleSaveThread() {
        // The save looper is found by thread name among all the loopers, and only that one is
        // idled.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("save".equals(looper.getThread().getName())) {
                shadowOf(looper).idleFor(Duration.ofSeconds(5));
            }
        }
    }
}
