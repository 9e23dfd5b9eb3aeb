/*
 * Forces a fixed package name into the first argument of each registered content provider call. It
 * makes the call itself and returns the result, or null if the call throws. refresh is registered
 * only from Android O, where that method exists.
 */
package com.p.l.client.hook.provider;

import android.content.Context;
import android.os.IInterface;

import com.p.l.client.hook.base.ProviderInvocationHandler;
import com.p.l.a.util.AbiUtils;

import java.lang.reflect.Method;

class PackageProviderHook extends ProviderInvocationHandler {
	private String packageName;

	public PackageProviderHook(Context context, IInterface baseInterface, String packageName, String host) {
		super(context, baseInterface, "ContentProvider");
		this.packageName = packageName;
	}

	@Override
	protected void registerHooks() {
        hooks.put("query", new PackageArgHook());
        hooks.put("insert", new PackageArgHook());
        hooks.put("bulkInsert", new PackageArgHook());
        hooks.put("delete", new PackageArgHook());
        hooks.put("update", new PackageArgHook());
        hooks.put("openFile", new PackageArgHook());
        hooks.put("openAssetFile", new PackageArgHook());
        hooks.put("applyBatch", new PackageArgHook());
        hooks.put("call", new PackageArgHook());
        hooks.put("canonicalize", new PackageArgHook());
        hooks.put("uncanonicalize", new PackageArgHook());
        hooks.put("openTypedAssetFile", new PackageArgHook());

        if (AbiUtils.isAtLeastO()) {
            hooks.put("refresh", new PackageArgHook());
        }

	}

	@Override
	protected boolean hookEnabled() {
		return true;
	}

	private class PackageArgHook extends MethodHook {

		@Override
		protected boolean beforeInvoke(Object receiver, Method method, Object[] args, Context context) {
			if (args != null && args.length > 0) {
				// A null or String first argument becomes the package given at construction; other
				// types are left as they are.
				if (args[0] == null || args[0] instanceof String) {
					args[0] = packageName;
                }
            }

			// The provider is called once here; if the call throws, the result becomes null.
			try {
				setResult(method.invoke(receiver, args));
			} catch (Exception e) {
				setResult(null);
			}
			// With a result already set, returning true makes MethodHook.invoke return it and skip
			// its own call.
			return true;
		}
	}
}
