package com.app.service.interfaces;

import android.os.IInterface;

/**
 * The binder of an app's process in the space, which the engine keeps in its process record.
 */
public interface IApkClient extends IInterface {
}
