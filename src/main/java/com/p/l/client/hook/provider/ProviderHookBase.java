/*
 * Passes the context and binder interface to ProviderInvocationHandler under the name
 * "ContentProvider". registerHooks and hookEnabled both throw AbstractMethodError, so every
 * subclass must override both.
 */
package com.p.l.client.hook.provider;

import android.content.Context;
import android.os.IInterface;

import com.p.l.client.hook.base.ProviderInvocationHandler;

/**
 * Base of content provider hooks; subclasses register their method hooks.
 */
class ProviderHookBase extends ProviderInvocationHandler {


	public ProviderHookBase(Context context, IInterface base) {
		super(context, base, "ContentProvider");

	}

	@Override
	protected void registerHooks() {
		throw new AbstractMethodError();
	}

	@Override
	protected boolean hookEnabled() {
		throw new AbstractMethodError();
	}
}
