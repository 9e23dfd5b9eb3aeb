/*
 * Binds mToken to the instance field of that name on android.app.Activity, or leaves it null.
 */
package rf.mirror.android.app;

import android.os.IBinder;

import rf.RefClass;
import rf.RefObject;

/** Mirror of android.app.Activity. */
public class Activity {
    public static Class<?> TYPE = RefClass.load(Activity.class, "android.app.Activity");
    public static RefObject<IBinder> mToken;
}
