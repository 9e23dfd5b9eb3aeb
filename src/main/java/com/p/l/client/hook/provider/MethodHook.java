package com.p.l.client.hook.provider;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Wraps a reflective call: subclasses may rewrite the arguments before the call,
 * supply their own result instead of calling, or change the result afterwards.
 */
public class MethodHook {

	/**
	 * Index -1 targets the last argument, whatever the argument count.
	 */
	public static MethodHook create() {
        return new PackageNameHook(-1);
    }

	private Object result = null;
	private boolean resultSet = false;

	/**
	 * Synchronized because result and resultSet are per-instance state. They are reset first so a
	 * result set during an earlier call is never returned.
	 */
	public final synchronized Object invoke(Object receiver, Method method, Object[] args, Context context) throws Throwable {
		resultSet = false;
		result = null;

		final boolean before = beforeInvoke(receiver, method, args, context);
		// The real call is skipped only when beforeInvoke returns true and also set a result;
		// returning true without setResult still invokes the method.
		if (before && resultSet) {
			return result;
		} else {
			Object argsResult = method.invoke(receiver, args);
			return afterInvoke(receiver, method, args, argsResult, context);
		}
	}

	protected void setResult(Object result) {
		this.result = result;
		resultSet = true;
	}

	protected Object afterInvoke(Object receiver, Method method, Object[] args, Object result, Context context) {
		return result;
	}

	protected boolean beforeInvoke(Object receiver, Method method, Object[] args, Context context) {
		return false;
	}

	/**
	 * this hook replaces the package name argument at the given index (negative counts from the end)
	 * with the package name of the context
	 */
	public static class PackageNameHook extends MethodHook {
		private int paramIdx;

        public PackageNameHook(int paramIdx) {
            this.paramIdx = paramIdx;
        }

		@Override
		protected boolean beforeInvoke(Object receiver, Method method, Object[] args, Context context) {
			if (null != args) {
				int actual = paramIdx;
				if (actual < 0) {
                    // Negative indexes count from the end: -1 with 3 args gives 2. An index still
                    // out of range leaves args unchanged.
                    actual += args.length;
                }
				if (actual >= 0 && actual < args.length) {
					// Non-null arguments of other types are kept.
					if (null == args[actual] || args[actual] instanceof String) {
						args[actual] = context.getPackageName();
                    }
                }
            }
			return false;
		}

		@Override
		protected Object afterInvoke(Object receiver, Method method, Object[] args, Object result, Context context) {
			return result;
		}
	}
}
