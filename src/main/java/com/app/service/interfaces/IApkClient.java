package com.app.service.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The binder of an app's process in the space, which the engine keeps in its process record.
 */
public interface IApkClient extends IInterface {

    abstract class Stub extends Binder implements IApkClient {

        public Stub() {
            this.attachInterface(this, "com.p.l.interfaces.IApkClient");
        }

        public static IApkClient asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.p.l.interfaces.IApkClient");
            if (iInterface instanceof IApkClient) {
                return (IApkClient) iInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IApkClient {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
