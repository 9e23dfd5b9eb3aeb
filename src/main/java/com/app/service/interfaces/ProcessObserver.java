/*
 * Sets up the Binder plumbing for an observer interface that declares no methods of its own. The
 * stub registers the descriptor and acts as its own Binder, and asInterface returns either that
 * local object or a proxy that only forwards asBinder. Neither side defines transaction codes or
 * onTransact, so every incoming call goes to Binder's default handling.
 */
package com.app.service.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface ProcessObserver extends IInterface {
    abstract class ProcessObserverStub extends Binder implements ProcessObserver {

        public ProcessObserverStub() {
            this.attachInterface(this, "com.p.l.interfaces.IPProcessObserver");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static  ProcessObserver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.p.l.interfaces.IPProcessObserver");
            if ((null != iInterface) && (iInterface instanceof ProcessObserver)) {
                return (ProcessObserver) iInterface;
            }
            return new ProcessObserverProxy(binder);
        }

        private static class ProcessObserverProxy implements ProcessObserver {

            private IBinder remote;

            ProcessObserverProxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }


        }
    }
}
