package com.garralia.chromer;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmokeTest {
    @Test
    public void packageName() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        assertEquals("com.parallel.privacybrowser", c.getPackageName());
        assertEquals("Privacy Browser", c.getString(c.getResources().getIdentifier("app_name", "string", c.getPackageName())));
    }
}
