/*
 * Hooks the network_score service so getActiveScorerPackage gets an empty-string default. After
 * registration, a binder proxy is also placed in the ServiceManager cache under the same name.
 * That proxy writes a no-exception header into every reply. For known transaction codes it follows
 * the header with a neutral value: an empty string, an empty array or 0. It then rewinds the reply
 * and returns false.
 */
package com.p.l.client.g.d.network;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.p.l.client.hook.base.DefaultArgMethodHook;
import com.p.l.client.hook.base.InterfaceBinderHook;
import com.p.l.client.hook.base.InterfaceProxy;
import com.p.l.client.hook.base.ServiceHook;

import java.util.Map;

import rf.s.android.net.INetworkScoreService;
import rf.s.android.os.ServiceManager;

public class NetworkScoreHook extends ServiceHook {
	public NetworkScoreHook() {
		super(INetworkScoreService.Stub.asInterface, "network_score");
	}

	@Override
	public void register() throws Throwable {
		super.register();

		// Put a stub binder for the score service into the service manager cache
		InterfaceProxy serviceProxy = new ScorerBinderHook(getInterfaceProxy().getInterface());
		// The stub binder is linked to the service's interface proxy before it is put into the
		// cache.
		serviceProxy.attach(getInterfaceProxy());
		((Map) ServiceManager.sCache.get()).put("network_score", serviceProxy);
	}

	@Override
	protected void addHooks() {
		addMethodHook(new DefaultArgMethodHook("getActiveScorerPackage", ""));
	}

	private class ScorerBinderHook extends InterfaceBinderHook {
		public ScorerBinderHook(IInterface delegate) {
			super(delegate);
		}

		@Override
		public boolean transact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// The position is saved so the reply can be rewound after writing; unknown codes still
			// get the no-exception header.
			final int originalPos = reply.dataPosition();
			reply.writeNoException();
			if (INetworkScoreService.Stub.TRANSACTION_getActiveScorerPackage.getCode() == code){
				reply.writeString(new String(""));
			} else if (INetworkScoreService.Stub.TRANSACTION_getAllValidScorers.getCode() == code){
				reply.writeArray(new Object[0]);
			} else if (INetworkScoreService.Stub.TRANSACTION_updateScores.getCode() == code){
				reply.writeInt(0);
			} else if (INetworkScoreService.Stub.TRANSACTION_setActiveScorer.getCode() == code){
				reply.writeInt(0);
			} else if (INetworkScoreService.Stub.TRANSACTION_requestScores.getCode() == code){
				reply.writeInt(0);
			} else if (INetworkScoreService.Stub.TRANSACTION_isCallerActiveScorer.getCode() == code){
				reply.writeInt(0);
			}
			reply.setDataPosition(originalPos);
			// Returns false for every code, including those answered above.
			return false;
		}
	}
}
