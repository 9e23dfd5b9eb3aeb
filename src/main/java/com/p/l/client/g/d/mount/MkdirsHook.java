/*
 * Handles the mount service's mkdirs call in-process: package names in the arguments are rewritten
 * first, then the directory is created locally and an int status is returned.
 */
package com.p.l.client.g.d.mount;

import com.google.firebase.p.HookUtils;
import com.p.l.client.hook.base.MethodHook;

import java.io.File;
import java.lang.reflect.Method;

class MkdirsHook extends MethodHook {
	@Override
	public boolean beforeInvoke(Object who, Method method, Object... args) {
		HookUtils.replaceAppPackages(args);
		super.beforeInvoke(who, method, args);
		return true;
	}

	@Override
	public Object invokeMethod(Object who, Method method, Object... args) throws Throwable {
		final String path = (args.length == 1) ? (String) args[0] : (String) args[1];
		File file = new File(path);
		if (!file.exists()) {
			if (!file.mkdirs()) {
				// -1 means creation failed; 0 covers both an already existing path and a
				// successful create.
				return -1;
			}
		}
		return 0;
	}

	@Override
	public String hookName() {
		return "mkdirs";
	}
}
