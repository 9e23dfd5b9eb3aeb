package com.p.l.client.g.d.messenger;

import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.p.l.client.hook.binder.ProxyBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

import rf.s.android.os.IMessenger;

/**
 * Makes Messenger send one-way Messages asynchronously on a background executor.
 */
public class MessengerHook {
	private static boolean enabled;
	private static int transactionCode;
	private static ExecutorService executor;

	/**
	 * Invokes the delegate binder with properly marshalled data
	 *
	 * @param baseBinder the delegate binder
	 * @param msg        the message to send
	 */
	static void sendMessage(IBinder baseBinder, Message msg) {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// This layout must match what MessengerBinder.transact reads: the interface token,
			// then a nonzero int marking a non-null Message, then the Message itself.
			data.writeInterfaceToken("android.os.IMessenger");
			data.writeInt(1);
			msg.writeToParcel(data, 0);
			// Flags 0 makes this a two-way call. It blocks only the executor thread, not the
			// thread that called send.
			baseBinder.transact(transactionCode, data, reply, 0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			data.recycle();
			reply.recycle();
		}
	}

	/**
	 * Called by other Binder hooks to perform this IBinder substitution
	 *
	 * @param binder the binder to wrap
	 * @return hooked binder or original binder, depending on whether hooking was successful
	 */
	public static IBinder wrapBinder(IBinder binder) {
		// A binder that is already a ProxyBinder is returned as it is, so it is never wrapped
		// twice.
		if (enabled && binder instanceof IBinder
				&& (!(binder instanceof ProxyBinder))) {
			return new MessengerBinder(binder);
		}
		return binder;
	}

	public static void install() {
		if (IMessenger.Stub.TYPE != null) {
			enabled = true;

			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
				// On API 25 the send transaction uses code 1
				transactionCode = 1;
			} else {
				transactionCode = IMessenger.Stub.TRANSACTION_send.getCode();
			}

			// The core pool size is 0, so no threads are kept alive while there is no work.
			executor = new ScheduledThreadPoolExecutor(
					0,
					new ThreadFactory() {
						@Override
						public Thread newThread(Runnable r) {
							Thread t = new Thread(r);
							t.setName("MTP");
							return t;
						}
					});

			// Every Messenger read from a Parcel now carries a wrapped binder. A null binder still
			// yields a null Messenger.
			Parcelable.Creator creator = new Parcelable.Creator() {
				@Override
				public Object createFromParcel(Parcel parcel) {
					IBinder binder = parcel.readStrongBinder();
					return binder != null ? new Messenger(wrapBinder(binder)) : null;
				}

				@Override
				public Object[] newArray(int i) {
					return new Messenger[i];
				}
			};
			rf.s.android.os.Messenger.CREATOR.setCreator(creator);
		}
	}

	private static class MessengerBinder extends ProxyBinder {
		public MessengerBinder(IBinder baseBinder) {
			super(baseBinder, null);
		}

		@Override
		public boolean transact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Only calls with the send code and no reply parcel are taken over. All other calls go
			// to the base binder.
			if (transactionCode == code && reply == null) {
				try {
					// The caller's write left the position at the end, so it is rewound before the
					// token is checked.
					data.setDataPosition(0);
					data.enforceInterface("android.os.IMessenger");

					final Message msg = data.readInt() != 0 ? Message.CREATOR.createFromParcel(data) : null;
					if (msg != null) {
						executor.submit(new Runnable() {
							@Override
							public void run() {
								sendMessage(getBaseBinder(), msg);
							}
						});

						// Returns before the message is delivered. Delivery errors are only logged
						// on the executor thread and never reach the caller.
						return true;
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}

			return super.transact(code, data, reply, flags);
		}
	}
}
