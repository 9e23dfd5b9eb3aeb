/*
 * Tests the Messenger hook in a plain Application. target is a binder that decodes an IMessenger
 * send, records the message's what, the flags it was called with and its thread, then releases
 * delivered. One test wraps target through ServiceHooks and sends one-way; the other checks that
 * Messengers read from a parcel come back wrapped in a ProxyBinder.
 */
package com.p.l.client.g.d.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;

import com.p.l.client.hook.ServiceHooks;
import com.p.l.client.hook.binder.ProxyBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** In a process of the space, a one-way Messenger send returns at once and is delivered on the MTP thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessengerHookTest {
    private final CountDownLatch delivered = new CountDownLatch(1);
    private int what;
    /**
     * Starts at -1 so a delivery with flags 0 can be told apart from no delivery.
     */
    private int flags = -1;
    private String thread;

    private final Binder target = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int f) {
            data.enforceInterface("android.os.IMessenger");
            // A nonzero int means a Message follows; otherwise what is set to -1.
            what = data.readInt() != 0 ? Message.CREATOR.createFromParcel(data).what : -1;
            flags = f;
            thread = Thread.currentThread().getName();
            delivered.countDown();
            return true;
        }
    };

    @Test
    public void oneWaySendOnAHandedBinderIsDeliveredAsynchronously() throws Exception {
        ServiceHooks hooks = new ServiceHooks(RuntimeEnvironment.getApplication());
        hooks.install();
        IBinder wrapped = hooks.hookBinder(getClass().getClassLoader(), target);
        // Hooking a binder that is already wrapped returns it unchanged, so wrapping never nests.
        assertSame(wrapped, hooks.hookBinder(getClass().getClassLoader(), wrapped));

        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("android.os.IMessenger");
        data.writeInt(1);
        Message.obtain(null, 42).writeToParcel(data, 0);
        // transact returns true before the delivery, hence the latch wait.
        assertTrue(wrapped.transact(1, data, null, IBinder.FLAG_ONEWAY));

        assertTrue(delivered.await(5, TimeUnit.SECONDS));
        assertEquals(42, what);
        // The wrapper delivers the call with flags 0, not FLAG_ONEWAY, on its MTP thread after the
        // caller has already returned.
        assertEquals(0, flags);
        assertEquals("MTP", thread);
    }

    @Test
    public void messengersReadFromParcelsAreWrapped() {
        // install must come before the parcel is read so that Messenger.CREATOR gives back a
        // wrapped binder.
        MessengerHook.install();
        Parcel parcel = Parcel.obtain();
        parcel.writeStrongBinder(target);
        // Rewinds the parcel so reading starts at the binder just written.
        parcel.setDataPosition(0);
        IBinder binder = Messenger.CREATOR.createFromParcel(parcel).getBinder();
        // getBaseBinder gives back the original target.
        assertSame(target, ((ProxyBinder) binder).getBaseBinder());
    }
}
