/*
 * Pairs a service interface with an optional owner. getInterface gives the interface held here,
 * and after attach subclasses can reach the owner's interface through getOwner.
 */
package com.p.l.client.hook.base;

import android.os.IInterface;

/**
 * Holds a service interface: the hooked proxy of a ServiceHook, or the delegate of a binder hook.
 */
public class InterfaceProxy {
    private final IInterface iface;
    /**
     * Null until attach is called; ServiceHook sets it to the holder of its hooked proxy.
     */
    private InterfaceProxy owner;

    public InterfaceProxy(IInterface iface) {
        this.iface = iface;
    }

    public IInterface getInterface() {
        return iface;
    }

    /** Links this one to owner, whose interface it then hands out as its local interface. */
    public void attach(InterfaceProxy owner) {
        this.owner = owner;
    }

    protected InterfaceProxy getOwner() {
        return owner;
    }
}
