/*
 * Binds asInterface to the session manager stub's static method of that name, or leaves it null
 * when the stub or method is absent.
 */
package rf.s.android.media.session;

import android.os.IInterface;

import rf.RefClass;
import rf.RefStaticMethod;

/** Mirror of android.media.session.ISessionManager. */
public class ISessionManager {
    public static class Stub {
        public static Class<?> TYPE = RefClass.load(Stub.class, "android.media.session.ISessionManager$Stub");
        public static RefStaticMethod<IInterface> asInterface;
    }
}
