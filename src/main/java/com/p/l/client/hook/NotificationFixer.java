/*
 * Rewrites notifications posted by a hosted app so they can be shown under the host;
 * fixNotificationAndPublic runs fixNotification on the notification and then on its public
 * version. fixNotification swaps in the host logo as icon, nests legacy RemoteViews in a host
 * layout, routes content, delete and click PendingIntents through proxies from the activity
 * service via wrapPendingIntent and wrapClickActions, and rewrites sound and messaging URIs
 * through IntentUriRewriter. On O and later it may rebuild the notification to give it a channel,
 * so callers must keep the returned object. The singleton also lazily caches the notification
 * service stub.
 */
package com.p.l.client.hook;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.google.firebase.p.HookUtils;
import com.garralia.chromer.R;
import com.p.l.uriproxy.IntentUriRewriter;
import com.p.l.client.ClientCore;
import com.p.l.client.common.CompatPackages;
import com.p.l.client.config.AppConfig;
import com.p.l.client.runtime.PluginManager;
import com.notification.cache.NotificationCache;
import com.app.service.interfaces.IPNotificationManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import rf.s.android.app.NotificationM;

public class NotificationFixer {
    /**
     * Eagerly built singleton; the private constructor runs NotificationCache.init() once when the
     * class is loaded.
     */
    private static final NotificationFixer INSTANCE = new NotificationFixer();
    /**
     * Cached notification service stub; set and refreshed only by getService.
     */
    private IPNotificationManager service;

    private NotificationFixer() {
        NotificationCache.init();
    }

    /**
     * fix icon for Notification
     */
    private static Notification fixNotification(Context context, String packageName, int notificationId, String tag, Notification notification, boolean noclear) {
        int iconMode = AppConfig.iconMode;
        // Every notification gets the host's status logo as its int icon, whatever icon it carried
        // before.
        int resId = R.drawable.ic_status_logo;
        notification.icon = resId;
        if (android.os.Build.VERSION.SDK_INT > 23) {
        } else {
            // On API 23 and below, the hidden isValid() is called reflectively and an invalid
            // result clears the icon to 0; any reflection failure is printed and leaves the logo
            // set above.
            try {

                java.lang.reflect.Method method = notification.getClass().getDeclaredMethod("isValid");
                boolean valid = (boolean) method.invoke(notification);
                if (notification.icon != 0 && !valid) {
                    notification.icon = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // From API 23 both Icon objects are built from the logo resource in the package
        // PluginManager reports, so the resource id resolves against that package; a large icon is
        // replaced only when one was already set.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            String pkg = PluginManager.getInstance().getPackageName();
            Icon icon = Icon.createWithResource(pkg, R.drawable.ic_status_logo);
            NotificationM.mSmallIcon.set(notification, icon);
            notification.extras.putParcelable(Notification.EXTRA_SMALL_ICON, icon);
            if (notification.getLargeIcon() != null) {
                Icon cicon = Icon.createWithResource(pkg, R.drawable.ic_status_logo);
                //replace icon
                NotificationM.mLargeIcon.set(notification, cicon);
            }
        }
        // RemoteViews are wrapped only when the current app targets below API 21; with no current
        // application nothing is wrapped.
        Application application = ClientCore.getInstance().getCurrentApplication();
        boolean shouldFix = application != null && application.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.LOLLIPOP;
        if (shouldFix) {
            if (notification.contentView != null) {
                notification.contentView = wrapRemoteViews(notification.contentView, packageName);
            }
            if (notification.bigContentView != null) {
                notification.bigContentView = wrapRemoteViews(notification.bigContentView, packageName);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                if (notification.headsUpContentView != null) {
                    notification.headsUpContentView = wrapRemoteViews(notification.headsUpContentView, packageName);
                }
        }
        // With noclear false, a reflectively found extraNotification object has its message count
        // reset to 0; where the field or methods are absent, or the field is null, the exception
        // is swallowed and nothing changes.
        if (!noclear) {
            try {
                Field extraNotification = notification.getClass().getDeclaredField("extraNotification");
                Object builder = extraNotification.get(notification);
                Method getMessageCount = builder.getClass().getDeclaredMethod("getMessageCount");
                int count = (int) getMessageCount.invoke(builder);
                Method setMessCount = builder.getClass().getDeclaredMethod("setMessageCount", int.class);
                setMessCount.invoke(builder, 0);
            } catch (Exception e) {
            }
        }

        if (notification.sound != null) {
            notification.sound = IntentUriRewriter.rewriteUri(0, context, notification.sound);
        }

        // Postfixes tell the proxies apart: '_all' for the content intent and '_delete' for the
        // delete intent. The delete intent is wrapped even when null, a case wrapPendingIntent
        // handles with index 1.
        if (notification.contentIntent != null) {
            notification.contentIntent = wrapPendingIntent(packageName, notificationId, tag, "_all", notification.contentIntent);
        }
        notification.deleteIntent = wrapPendingIntent(packageName, notificationId, tag, "_delete", notification.deleteIntent);
        // Click actions are keyed per view: each RemoteViews gets its own prefix, to which
        // wrapClickActions appends the action index.
        if (notification.contentView != null) {
            wrapClickActions(packageName, notificationId, tag, "_content_", notification.contentView);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (notification.bigContentView != null) {
                wrapClickActions(packageName, notificationId, tag, "_bigcontent_", notification.bigContentView);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (notification.headsUpContentView != null) {
                wrapClickActions(packageName, notificationId, tag, "_headsup_", notification.headsUpContentView);
            }
        }
        // From API 24, android.infoText is copied into android.subText only when subText is
        // absent; an existing subText is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Bundle extras = notification.extras;
            if (extras != null && extras.getString("android.infoText") != null
                    && notification.extras.getString("android.subText") == null) {
                extras.putString("android.subText", extras.getString("android.infoText"));
            }
        }
        /* =============== Android O =============== */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A notification without a channel gets one whose id and name are both the package
            // name, at default importance, and is rebuilt through recoverBuilder; the rebuild
            // yields a new Notification, so the API 28 step below and the caller work on that
            // object.
            if (TextUtils.isEmpty(notification.getChannelId())) {
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = new NotificationChannel(packageName, packageName, NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationManager.createNotificationChannel(channel);
                Notification.Builder builder = Notification.Builder.recoverBuilder(context, notification);
                builder.setChannelId(packageName);
                notification = builder.build();
            }
        }

        /* =============== Android P =============== */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (notification.extras != null) {
                Bundle extras = notification.extras;
                Uri audioUri = extras.getParcelable(Notification.EXTRA_AUDIO_CONTENTS_URI);
                Uri bgUri = extras.getParcelable(Notification.EXTRA_BACKGROUND_IMAGE_URI);

                if (audioUri != null)
                    extras.putParcelable(Notification.EXTRA_AUDIO_CONTENTS_URI,
                            IntentUriRewriter.rewriteUri(0, context, audioUri));
                if (bgUri != null)
                    extras.putParcelable(Notification.EXTRA_BACKGROUND_IMAGE_URI,
                            IntentUriRewriter.rewriteUri(0, context, bgUri));
                Parcelable[] curMessages = extras.getParcelableArray(Notification.EXTRA_MESSAGES);
                Parcelable[] hisMessages = extras.getParcelableArray(Notification.EXTRA_HISTORIC_MESSAGES);
                fixMessagingUris(context, curMessages);
                fixMessagingUris(context, hisMessages);
            }
        }

        return notification;
    }

    /**
     * Rewrites message URIs in two passes. First each Bundle entry's 'uri' value is rewritten in
     * place inside the array. Then Message.getMessagesFromBundleArray is called reflectively and
     * each returned Message gets its data URI rewritten and set back with its existing MIME type;
     * any reflection or cast failure is printed and ends that pass.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static void fixMessagingUris(Context context, Parcelable[] messages) {
        if (messages == null || HookUtils.isEmpty(messages)) {
            return;
        }

        for (Parcelable parcelable : messages) {
            if (parcelable instanceof Bundle) {
                Bundle bundle = (Bundle) parcelable;
                Uri uri = bundle.getParcelable("uri");
                if (uri != null)
                    bundle.putParcelable("uri", IntentUriRewriter.rewriteUri(0, context, uri));
            }
        }

        try {
            Class<?> messageClass = Notification.MessagingStyle.Message.class;
            Method getMessagesFromBundleArray = messageClass
                    .getMethod("getMessagesFromBundleArray", Parcelable[].class);
            getMessagesFromBundleArray.setAccessible(true);
            List<Object> messageObjects = (List<Object>) getMessagesFromBundleArray.invoke(null, new Object[]{messages});
            if (messageObjects != null)
                for (Object msg : messageObjects) {
                    Notification.MessagingStyle.Message message = (Notification.MessagingStyle.Message) msg;
                    Uri newUri = IntentUriRewriter.rewriteUri(0, context, message.getDataUri());
                    message.setData(message.getDataMimeType(), newUri);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The public version is read from the returned, possibly rebuilt, notification and fixed with
     * the same id, tag and noclear; callers must replace their reference with the result.
     */
    public static Notification fixNotificationAndPublic(Context context, String packageName, int id, String tag, Notification notification, boolean noclear) {
        notification = fixNotification(context, packageName, id, tag, notification, noclear);
        if (notification.publicVersion != null) {
            notification.publicVersion = fixNotification(context, packageName, id, tag, notification.publicVersion, noclear);
        }
        return notification;
    }

    /**
     * Nests a foreign RemoteViews inside the host's da_prelp_notif_bg layout. The top byte of a
     * resource id is its package id, so an app layout such as 0x7f0b0012 shifts to 0x7f (127) and
     * proceeds, while ids whose top byte is 0 or 1 return unchanged.
     */
    private static RemoteViews wrapRemoteViews(RemoteViews remoteViews, String packageName) {
        if ((remoteViews.getLayoutId() >> 24) <= 1) {
            return remoteViews;
        }
        // Wrapping is skipped when Build.DISPLAY contains the listed marker text or the package is
        // in CompatPackages.NO_WRAP_PACKAGES.
        boolean meizu = Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme os");
        boolean shouldWrap = !meizu && CompatPackages.NO_WRAP_PACKAGES.contains(packageName) == false;
        if (!shouldWrap) {
            return remoteViews;
        }
        String hostPkg = PluginManager.getInstance().getPackageName();
        // Any '.arm64' in the reported package name is removed before it is compared with the
        // views' package and used for the wrapper.
        hostPkg = hostPkg.replace(".arm64", "");
        // Views already in the host package or already using the wrapper layout are returned as
        // is, so a repeated call does not nest them twice.
        if (!hostPkg.equals(remoteViews.getPackage()) && remoteViews.getLayoutId() != R.layout.da_prelp_notif_bg) {
            RemoteViews nviews = new RemoteViews(hostPkg, R.layout.da_prelp_notif_bg);
            nviews.addView(R.id.da_prelp_notif_bg, remoteViews);
            return nviews;
        }
        return remoteViews;
    }

    public static NotificationFixer getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the activity service for a proxy PendingIntent. If the service gives null or the call
     * fails, the original PendingIntent is returned, possibly null, so callers can compare
     * references to see whether anything changed.
     */
    private static PendingIntent wrapPendingIntent(String pkg, int notificationId, String tag, String postfix, PendingIntent pi) {
        int intentIndex = -1;
        if (pi != null) {
            ActivityManagerProxy proxy = ActivityManagerProxy.getInstance();
            Parcel p = Parcel.obtain();
            // The PendingIntent is written to a Parcel and its sender binder read back as the
            // first strong binder; the activity service maps that binder to an intent index. A
            // null binder or remote failure leaves the index at -1.
            pi.writeToParcel(p, 0);
            p.setDataPosition(0);
            try {
                IBinder binder = p.readStrongBinder();
                if (binder != null) {
                    intentIndex = proxy.getActivityService().getIntentIndex(binder);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } finally {
                // The pooled parcel is recycled on every path, including a remote failure.
                p.recycle();
            }
        } else {
            // A missing PendingIntent is still sent to the service, with index 1.
            intentIndex = 1;
        }
        ActivityManagerProxy proxy = ActivityManagerProxy.getInstance();
        PendingIntent nPi = null;
        try {
            nPi = proxy.getActivityService().getProxyPendingIntent(0, pkg,
                    notificationId, tag, postfix, intentIndex, pi);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return nPi != null ? nPi : pi;
    }

    private static void wrapClickActions(String pkg, int notificationId, String tag, String postfix, RemoteViews remoteViews) {

        // Click actions are read through reflection, and other actions are skipped. HookUtils.isQOrLater()
        // selects which action layout is read. A proxy is written back only when it differs from
        // the original.
        List<Object> actions = rf.s.android.widget.RemoteViews.mActions.get(remoteViews);
        if (actions != null) {
            for (int i = 0; i < actions.size(); i++) {
                Object action = actions.get(i);
                if (HookUtils.isQOrLater()) {
                    if (rf.s.android.widget.RemoteViews.SetOnClickResponse.Class.isInstance(action)) {
                        Object response = rf.s.android.widget.RemoteViews.SetOnClickResponse.mResponse.get(action);
                        PendingIntent pendingIntent = rf.s.android.widget.RemoteViews.RemoteResponse.mPendingIntent.get(response);
                        // Appending the index keeps each action's postfix distinct, e.g.
                        // '_content_3' for the action at index 3.
                        PendingIntent nPi = wrapPendingIntent(pkg, notificationId, tag, postfix + i, pendingIntent);
                        if (nPi != pendingIntent) {
                            rf.s.android.widget.RemoteViews.RemoteResponse.mPendingIntent.set(response, nPi);
                        }
                    }
                } else {
                    if (rf.s.android.widget.RemoteViews.SetOnClickPendingIntentJellyBean17.Class.isInstance(action)) {
                        PendingIntent pendingIntent = rf.s.android.widget.RemoteViews.SetOnClickPendingIntentJellyBean17.pendingIntent.get(action);
                        PendingIntent nPi = wrapPendingIntent(pkg, notificationId, tag, postfix + i, pendingIntent);
                        if (nPi != pendingIntent) {
                            rf.s.android.widget.RemoteViews.SetOnClickPendingIntentJellyBean17.pendingIntent.set(action, nPi);
                        }
                    }
                }
            }

        }

    }

    /**
     * Fetches the 'notification' stub on first use and again when, outside a child process, its
     * binder has died; in a child process a dead stub is returned as is. The null and liveness
     * check runs before taking the class lock.
     */
    public IPNotificationManager getService() {
        if (service == null || (!PluginManager.getInstance().isChildProcess() && !service.asBinder().isBinderAlive())) {
            synchronized (NotificationFixer.class) {
                service = IPNotificationManager.Stub.asInterface(ServiceManagerNative.getService("notification"));
            }
        }

        return service;
    }

}
