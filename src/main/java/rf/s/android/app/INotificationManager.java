/*
 * Binds asInterface to the notification stub's static method of that name, letting callers turn a
 * binder into the service interface.
 */
package rf.s.android.app;

import android.os.IInterface;

import rf.RefClass;
import rf.RefStaticMethod;

/** Mirror of android.app.INotificationManager. */
public class INotificationManager {
    public static class Stub {
        public static Class<?> TYPE = RefClass.load(Stub.class, "android.app.INotificationManager$Stub");
        public static RefStaticMethod<IInterface> asInterface;
    }
}
