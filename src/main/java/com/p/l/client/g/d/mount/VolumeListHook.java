/*
 * Rewrites getVolumeList arguments before the mount service runs: a leading int is replaced by the
 * host user id and package names are swapped, while the result passes through unchanged.
 */
package com.p.l.client.g.d.mount;

import com.google.firebase.p.HookUtils;
import com.p.l.client.hook.base.MethodHook;

import java.lang.reflect.Method;

class VolumeListHook extends MethodHook {
	@Override
	public boolean beforeInvoke(Object who, Method method, Object... args) {
		// With no arguments there is nothing to rewrite, so only the base step runs.
		if (args == null || args.length == 0) {
			super.beforeInvoke(who, method, args);
			return true;
		}
		if (args[0] instanceof Integer) {
			args[0] = getHostUserId();
		}
		HookUtils.replaceAppPackages(args);
		super.beforeInvoke(who, method, args);
		return true;
	}

	@Override
	public Object afterInvoke(Object who, Method method, Object[] args, Object result) throws Throwable {
		return result;
	}

	@Override
	public String hookName() {
		return "getVolumeList";
	}
}
