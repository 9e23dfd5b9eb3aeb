/*
 * Binds asInterface to the media router stub's static method of that name; both statics stay null
 * when the stub class is absent.
 */
package rf.s.android.media;

import android.os.IInterface;

import rf.RefClass;
import rf.RefStaticMethod;

/** Mirror of android.media.IMediaRouterService. */
public class IMediaRouterService {
    public static class Stub {
        public static Class<?> TYPE = RefClass.load(Stub.class, "android.media.IMediaRouterService$Stub");
        public static RefStaticMethod<IInterface> asInterface;
    }
}
