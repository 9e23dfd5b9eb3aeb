/*
 * Binds RemoteViews' action list and the fields that hold a click's PendingIntent under both
 * action layouts, each nested class loading its own target.
 */
package rf.s.android.widget;

import android.app.PendingIntent;

import java.util.List;

import rf.RefClass;
import rf.RefObject;

/** Mirror of android.widget.RemoteViews and its click actions. */
public class RemoteViews {
    public static Class<?> TYPE = RefClass.load(RemoteViews.class, "android.widget.RemoteViews");
    public static RefObject<List<Object>> mActions;

    /** The click action from Q. */
    public static class SetOnClickResponse {
        /**
         * This field is named Class rather than TYPE; load fills any field of type Class, so it
         * still receives the target.
         */
        public static Class<?> Class = RefClass.load(SetOnClickResponse.class, "android.widget.RemoteViews$SetOnClickResponse");
        public static RefObject<Object> mResponse;
    }

    public static class RemoteResponse {
        public static Class<?> TYPE = RefClass.load(RemoteResponse.class, "android.widget.RemoteViews$RemoteResponse");
        public static RefObject<PendingIntent> mPendingIntent;
    }

    /** The click action before Q. */
    public static class SetOnClickPendingIntentJellyBean17 {
        /**
         * Named the same way; it and pendingIntent stay null where this action class is absent.
         */
        public static Class<?> Class = RefClass.load(SetOnClickPendingIntentJellyBean17.class, "android.widget.RemoteViews$SetOnClickPendingIntent");
        public static RefObject<PendingIntent> pendingIntent;
    }
}
