/*
 * Wraps a base binder and passes every IBinder operation to it, changing only queryLocalInterface,
 * which returns the given interface for any descriptor. When that interface is a hooked one,
 * asInterface on this binder returns it directly. When it is null, Stub.asInterface builds a
 * remote proxy over this binder, and that proxy's transact calls reach the base binder.
 */
package com.p.l.client.hook.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.os.ShellCallback;

import java.io.FileDescriptor;

/**
 * A binder that forwards every call to a base binder; its local interface is the given one (null
 * makes it look remote, so callers marshal through transact).
 */
public class ProxyBinder implements IBinder {
    private final IBinder baseBinder;
    private final IInterface localInterface;

    public ProxyBinder(IBinder baseBinder, IInterface localInterface) {
        this.baseBinder = baseBinder;
        this.localInterface = localInterface;
    }

    public IBinder getBaseBinder() {
        // Lets callers get back the real binder from the wrapper.
        return baseBinder;
    }

    @Override
    public IInterface queryLocalInterface(String descriptor) {
        // The descriptor is not checked; every query gets the same answer, null included.
        return localInterface;
    }

    @Override
    public boolean transact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Transactions are not intercepted here; any hooking happens through the local interface.
        return baseBinder.transact(code, data, reply, flags);
    }

    @Override
    public String getInterfaceDescriptor() throws RemoteException {
        return baseBinder.getInterfaceDescriptor();
    }

    @Override
    public boolean pingBinder() {
        return baseBinder.pingBinder();
    }

    @Override
    public boolean isBinderAlive() {
        return baseBinder.isBinderAlive();
    }

    @Override
    public void dump(FileDescriptor fd, String[] args) throws RemoteException {
        baseBinder.dump(fd, args);
    }

    @Override
    public void dumpAsync(FileDescriptor fd, String[] args) throws RemoteException {
        baseBinder.dumpAsync(fd, args);
    }

    @Override
    public void shellCommand(FileDescriptor in, FileDescriptor out, FileDescriptor err, String[] args,
                             ShellCallback shellCallback, ResultReceiver resultReceiver) throws RemoteException {
        baseBinder.shellCommand(in, out, err, args, shellCallback, resultReceiver);
    }

    @Override
    public void linkToDeath(DeathRecipient recipient, int flags) throws RemoteException {
        // Death links go to the base binder, so recipients are told when it dies.
        baseBinder.linkToDeath(recipient, flags);
    }

    @Override
    public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
        return baseBinder.unlinkToDeath(recipient, flags);
    }
}
