/*
 * Returns the Android user id of the calling process via UserHandle.myUserId.
 */
package com.p.l.os;

import android.os.UserHandle;

/**
 * The host's own Android user.
 */
public class LocalUserHandle {
    public static int getCurrentUserId() {
        return UserHandle.myUserId();
    }
}
