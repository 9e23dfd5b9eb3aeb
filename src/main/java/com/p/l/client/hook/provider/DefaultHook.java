/*
 * Wraps an interface with HookBase's behavior and adds nothing of its own.
 */
package com.p.l.client.hook.provider;

public class DefaultHook  extends HookBase {
    public DefaultHook(Object baseInterface) {
        super(baseInterface);
    }
}
