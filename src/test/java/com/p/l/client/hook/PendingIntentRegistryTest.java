package com.p.l.client.hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.PendingIntent;
import android.content.IIntentSender;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.p.l.server.pservice.activity.ActivityManagerService;
import com.p.l.server.pservice.activity.PendingIntentRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.util.ReflectionHelpers;

/** The pending intent of a notification is registered with its creator and dropped when its binder dies. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PendingIntentRegistryTest.BinderPendingIntentShadow.class)
public class PendingIntentRegistryTest {
    @Test
    public void registeredWithCreatorAndDroppedOnDeath() throws Exception {
        DyingBinder token = new DyingBinder();
        PendingIntent pi = new PendingIntent(IIntentSender.Stub.asInterface(token));
        ActivityManagerService service = ActivityManagerProxy.getInstance().getActivityService();

        assertSame(pi, service.getProxyPendingIntent(0, "com.example.app", 1, null, "_all", -1, pi));
        // The service hands its registry to no one: it is looked at through its field.
        PendingIntentRegistry registry = (PendingIntentRegistry) ReflectionHelpers.getField(service, "pendingIntents");
        assertEquals("com.example.app", registry.get(token).creator);
        token.recipient.binderDied();
        assertNull(registry.get(token));
    }

    /** A binder whose death the test brings about. */
    static class DyingBinder extends Binder {
        DeathRecipient recipient;

        @Override
        public void linkToDeath(DeathRecipient recipient, int flags) {
            this.recipient = recipient;
        }
    }

    /** Reads a PendingIntent from its binder, as Android does (Robolectric's own reads an index). */
    @Implements(PendingIntent.class)
    public static class BinderPendingIntentShadow extends ShadowPendingIntent {
        @Implementation
        public static PendingIntent readPendingIntentOrNullFromParcel(Parcel in) {
            IBinder b = in.readStrongBinder();
            return b == null ? null : new PendingIntent(IIntentSender.Stub.asInterface(b));
        }
    }
}
