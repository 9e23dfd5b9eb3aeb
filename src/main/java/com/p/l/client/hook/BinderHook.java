/*
 * Implements the binder hook factory by returning MessengerHook.wrapBinder applied to the original
 * binder, whatever context and class loader are passed.
 */
package com.p.l.client.hook;

import android.content.Context;
import android.os.IBinder;

import com.p.l.client.g.d.messenger.MessengerHook;

class BinderHook implements ServiceHooks.BinderHookFactory
{

    BinderHook(ServiceHooks hooks) {}

    @Override
    public IBinder  getHookedBinder(Context context, ClassLoader cl, IBinder original)
    {
        return MessengerHook.wrapBinder(original);
    }
}
