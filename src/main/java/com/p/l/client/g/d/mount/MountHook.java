/*
 * Attaches the volume-list and mkdirs method hooks to the mount system service, which is reached
 * through the IMountService stub.
 */
package com.p.l.client.g.d.mount;

import com.p.l.client.hook.base.ServiceHook;

import rf.s.android.os.mount.IMountService;

public class MountHook extends ServiceHook {
	public MountHook() {
		super(IMountService.Stub.asInterface, "mount");
	}

	@Override
	protected void addHooks() {
		addMethodHook(new VolumeListHook());
		addMethodHook(new MkdirsHook());
	}
}
