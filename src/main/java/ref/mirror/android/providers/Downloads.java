/*
 * Binds COLUMN_DELETED to the static field of Downloads$Impl when that class loads; otherwise both
 * statics stay null.
 */
package ref.mirror.android.providers;

import rf.RefClass;
import rf.RefStaticObject;

/** Mirror of android.provider.Downloads.Impl. */
public class Downloads {
    public static Class<?> TYPE = RefClass.load(Downloads.class, "android.provider.Downloads$Impl");
    public static RefStaticObject<String> COLUMN_DELETED;
}
