/*
 * Binds CREATOR to Messenger's static field, so it can be read or replaced through get, set or
 * setCreator.
 */
package rf.s.android.os;

import android.os.Parcelable;

import rf.RefClass;
import rf.RefStaticObject;

/** Mirror of android.os.Messenger. */
public class Messenger {
    public static Class<?> TYPE = RefClass.load(Messenger.class, "android.os.Messenger");
    public static RefStaticObject<Parcelable.Creator> CREATOR;
}
