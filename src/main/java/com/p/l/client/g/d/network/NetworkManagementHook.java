/*
 * Hooks the network_management system service on API 23 and later, registering an IntArgMethodHook
 * for setUidCleartextNetworkPolicy with 0 as its index argument.
 */
package com.p.l.client.g.d.network;

import android.annotation.TargetApi;

import com.p.l.client.hook.base.IntArgMethodHook;
import com.p.l.client.hook.base.ServiceHook;

import rf.s.android.os.INetworkManagementService;

@TargetApi(23)
public class NetworkManagementHook extends ServiceHook {
	public NetworkManagementHook() {
		super(INetworkManagementService.Stub.asInterface, "network_management");
	}

	@Override
	protected void addHooks() {
		addMethodHook(new IntArgMethodHook("setUidCleartextNetworkPolicy", 0));
	}
}
