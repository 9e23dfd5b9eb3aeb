/*
 * Serves a single device-info query over Binder. Code 1 reads a user id, asks
 * DeviceInfoManagerImpl for that user's PDeviceInfo and writes it behind a presence int. Any other
 * code falls back to Binder's default handling.
 */
package com.app.service.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.p.l.base.core.device.DeviceInfoManagerImpl;
import com.p.l.parcel.PDeviceInfo;

public abstract class PDeviceInfoManagerStub extends Binder implements IInterface {
    public PDeviceInfoManagerStub() {
        this.attachInterface(this, "com.p.l.interfaces.IPDeviceInfoManager");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1: {
                data.enforceInterface("com.p.l.interfaces.IPDeviceInfoManager");
                int userId = data.readInt();

                // The cast succeeds only when the concrete stub is a DeviceInfoManagerImpl.
                PDeviceInfo dInfo = ((DeviceInfoManagerImpl) this).getDeviceInfo(userId);

                reply.writeNoException();
                // The presence int is always 1, so getDeviceInfo must return a non-null value for
                // the writeToParcel call below.
                reply.writeInt(1);
                dInfo.writeToParcel(reply, 1);

                return true;
            }
            case INTERFACE_TRANSACTION: {
               reply.writeString("com.p.l.interfaces.IPDeviceInfoManager");
                return true;
            }
        }

        return super.onTransact(code, data, reply, flags);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
