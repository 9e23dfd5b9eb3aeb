/*
 * Registers under its own descriptor, distinct from IPNotificationManager's, so a local lookup for
 * one never returns the other. Every transaction falls through to Binder's default handling.
 */
package com.app.service.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder base of the engine's NotificationService. Its calls come in-process from
 * ActivityManagerService, so it declares no transactions.
 */
public abstract class IPNotificationManagerServiceStub extends Binder implements IInterface {
    public IPNotificationManagerServiceStub() {
        this.attachInterface(this, "com.p.l.interfaces.IPNotificationService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
