/*
 * Stands in for a system service binder in the service manager cache. queryLocalInterface answers
 * the attached owner's hooked interface, so asInterface in this process returns the hooked proxy
 * instead of wrapping the binder. Every IBinder method goes to the real binder of the delegate
 * interface. The class declares no abstract methods of its own; ServiceHook creates it as an empty
 * anonymous subclass.
 */
package com.p.l.client.hook.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.os.ShellCallback;

import java.io.FileDescriptor;

/**
 * A binder put in the service manager's cache in place of a system service's binder: its local
 * interface is the attached owner's hooked interface, so Stub.asInterface returns that; raw calls go
 * to the delegate's binder.
 */
public abstract class InterfaceBinderHook extends InterfaceProxy implements IBinder {

    public InterfaceBinderHook(IInterface delegate) {
        super(delegate);
    }

    private IBinder base() {
        // The real binder is read again from the delegate interface on each call.
        return getInterface().asBinder();
    }

    @Override
    public IInterface queryLocalInterface(String descriptor) {
        // The descriptor is ignored, so any descriptor gets the hooked interface. Before attach,
        // the delegate itself is returned, which leaves callers using the service without hooks.
        return getOwner() != null ? getOwner().getInterface() : getInterface();
    }

    @Override
    public boolean transact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Raw transactions skip the method hooks, because they never pass through the proxy's
        // InvocationHandler.
        return base().transact(code, data, reply, flags);
    }

    @Override
    public String getInterfaceDescriptor() throws RemoteException {
        return base().getInterfaceDescriptor();
    }

    @Override
    public boolean pingBinder() {
        return base().pingBinder();
    }

    @Override
    public boolean isBinderAlive() {
        return base().isBinderAlive();
    }

    @Override
    public void dump(FileDescriptor fd, String[] args) throws RemoteException {
        base().dump(fd, args);
    }

    @Override
    public void dumpAsync(FileDescriptor fd, String[] args) throws RemoteException {
        base().dumpAsync(fd, args);
    }

    @Override
    public void shellCommand(FileDescriptor in, FileDescriptor out, FileDescriptor err, String[] args,
                             ShellCallback shellCallback, ResultReceiver resultReceiver) throws RemoteException {
        base().shellCommand(in, out, err, args, shellCallback, resultReceiver);
    }

    @Override
    public void linkToDeath(DeathRecipient recipient, int flags) throws RemoteException {
        // Death recipients are linked to the real binder, so they hear when the system service
        // dies.
        base().linkToDeath(recipient, flags);
    }

    @Override
    public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
        return base().unlinkToDeath(recipient, flags);
    }
}
