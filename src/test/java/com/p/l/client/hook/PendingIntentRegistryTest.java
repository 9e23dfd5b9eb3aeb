/*
 * Tests how ActivityManagerService registers pending intents and how PPendingIntentData parcels.
 * The PendingIntent is built over a DyingBinder whose linkToDeath keeps the recipient, so the test
 * can fire binderDied itself and watch the registry entry go. The Config shadow writes a
 * PendingIntent as its binder and reads it back the same way, so parcels carry the binder itself
 * instead of Robolectric's index.
 */
package com.p.l.client.hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.PendingIntent;
import android.content.IIntentSender;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.p.l.parcel.PPendingIntentData;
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
        // The token is both the sender inside the PendingIntent and the key the registry files it
        // under.
        PendingIntent pi = new PendingIntent(IIntentSender.Stub.asInterface(token));
        ActivityManagerService service = ActivityManagerProxy.getInstance().getActivityService();

        // The same PendingIntent comes back, and as it passes through, it is registered with
        // "com.example.app" as its creator.
        assertSame(pi, service.getProxyPendingIntent(0, "com.example.app", 1, null, "_all", -1, pi));
        // The service hands its registry to no one: it is looked at through its field.
        PendingIntentRegistry registry = (PendingIntentRegistry) ReflectionHelpers.getField(service, "pendingIntents");
        assertEquals("com.example.app", registry.get(token).creator);
        // This fires the death of the recipient the service linked while registering; the
        // recipient would be null, and this line would throw, if no link had been made.
        token.recipient.binderDied();
        assertNull(registry.get(token));
    }

    @Test
    public void anEntryWithoutAPendingIntentIsParcelled() {
        Parcel parcel = Parcel.obtain();
        // A null pending intent has to survive the round trip: the shadow writes a null binder and
        // reads null back.
        new PPendingIntentData("com.example.app", null).writeToParcel(parcel, 0);
        // The parcel is rewound to the start before reading.
        parcel.setDataPosition(0);

        PPendingIntentData read = PPendingIntentData.CREATOR.createFromParcel(parcel);
        assertEquals("com.example.app", read.creator);
        assertNull(read.pendingIntent);
    }

    /** A binder whose death the test brings about. */
    static class DyingBinder extends Binder {
        /**
         * This is set by linkToDeath and stays null until something links.
         */
        DeathRecipient recipient;

        @Override
        public void linkToDeath(DeathRecipient recipient, int flags) {
            this.recipient = recipient;
        }
    }

    /** Writes and reads a PendingIntent as its binder, as Android does (Robolectric's own uses an index). */
    @Implements(PendingIntent.class)
    public static class BinderPendingIntentShadow extends ShadowPendingIntent {
        @Implementation
        public static PendingIntent readPendingIntentOrNullFromParcel(Parcel in) {
            IBinder b = in.readStrongBinder();
            // A null binder reads back as a null PendingIntent, matching the write side.
            return b == null ? null : new PendingIntent(IIntentSender.Stub.asInterface(b));
        }

        @Implementation
        public static void writePendingIntentOrNullToParcel(PendingIntent sender, Parcel out) {
            // A null sender is written as a null binder; any other sender is written as the binder
            // of its target.
            out.writeStrongBinder(sender == null ? null : sender.getTarget().asBinder());
        }
    }
}
