/*
 * Keeps installer sessions in memory, numbered from 1 for each service object, and tells the
 * callbacks registered for a session's user when that session is created, renamed, given an icon
 * or abandoned. Sessions are records only: no APK can be written through them. uninstall goes
 * through ClientManagerImpl, so that singleton must exist, and it reports the outcome through the
 * caller's IntentSender using the framework's installer extras.
 */
package com.p.l.server.pservice.pm;

import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.IPackageInstallerCallback;
import android.content.pm.IPackageInstallerSession;
import android.content.pm.PackageInstaller;
import android.graphics.Bitmap;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.SparseArray;

import com.app.service.interfaces.PackageInstaller.PackageInstallerStub;
import com.p.l.client.runtime.PluginManager;
import com.p.l.parcel.PParceledListSlice;
import com.p.l.parcel.PSessionInfo;
import com.p.l.parcel.PSessionParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Installer sessions of the apps in the space, and their uninstall requests.
 */
public class PackageInstallerManager {

    /**
     * Its state is two SparseArrays keyed by session id, which share the sessions lock, and one
     * callback list whose cookies are user ids.
     */
    public static class PackageInstallerService extends PackageInstallerStub {
        /**
         * Session id to its info; an id is never handed out twice, since nextSessionId only grows.
         */
        private final SparseArray<PSessionInfo> sessions = new SparseArray<>();
        /**
         * Per-session flag from setPermissionGranted, removed together with the session on
         * abandon; guarded by the sessions lock.
         */
        private final SparseArray<Boolean> permissionsGranted = new SparseArray<>();
        /**
         * Each callback is registered with its user id as the cookie, which notifyCallbacks reads
         * back to choose receivers.
         */
        private final RemoteCallbackList<IPackageInstallerCallback> callbacks = new RemoteCallbackList<>();
        /**
         * Read and incremented only under the sessions lock, so concurrent createSession calls get
         * distinct ids.
         */
        private int nextSessionId = 1;

        /**
         * Lets notifyCallbacks apply any one callback method through a lambda while it owns the
         * broadcast loop.
         */
        private interface CallbackCall {
            void call(IPackageInstallerCallback callback) throws RemoteException;
        }

        /**
         * Sends the call only to callbacks whose cookie equals userId; for example, a session of
         * user 10 reaches callbacks registered with 10 and none registered with 0. Synchronizing
         * on callbacks keeps broadcasts from overlapping, and a RemoteException from one callback
         * is printed and skipped.
         */
        private void notifyCallbacks(int userId, CallbackCall call) {
            synchronized (callbacks) {
                int count = callbacks.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    // The cookie is the Integer passed to register; unboxing it compares the user
                    // ids by value.
                    if ((Integer) callbacks.getBroadcastCookie(i) == userId) {
                        try {
                            call.call(callbacks.getBroadcastItem(i));
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
                callbacks.finishBroadcast();
            }
        }

        @Override
        public int createSession(PSessionParams params, String installerPackageName, int userId) {
            final PSessionInfo info = new PSessionInfo();
            synchronized (sessions) {
                // Ids start at 1 and rise by one per session, so the third createSession on a
                // service returns 3.
                info.sessionId = nextSessionId++;
                info.userId = userId;
                info.installerPackageName = installerPackageName;
                // With null params the session keeps PSessionInfo's own defaults for mode, size,
                // package name, icon and label.
                if (params != null) {
                    info.mode = params.mode;
                    info.sizeBytes = params.sizeBytes;
                    info.appPackageName = params.appPackageName;
                    info.appIcon = params.appIcon;
                    info.appLabel = params.appLabel;
                }
                sessions.put(info.sessionId, info);
            }
            // Callbacks are notified after the sessions lock is released.
            notifyCallbacks(userId, callback -> callback.onSessionCreated(info.sessionId));
            return info.sessionId;
        }

        @Override
        public PSessionInfo getSessionInfo(int sessionId) {
            synchronized (sessions) {
                // null for an unknown or abandoned id.
                return sessions.get(sessionId);
            }
        }

        @Override
        public PParceledListSlice getAllSessions(int userId) {
            // A null package name makes getPackageSessions match every session of the user.
            return getPackageSessions(null, userId);
        }

        @Override
        public PParceledListSlice getPackageSessions(String packageName, int userId) {
            List<PSessionInfo> list = new ArrayList<>();
            synchronized (sessions) {
                for (int i = 0; i < sessions.size(); i++) {
                    PSessionInfo info = sessions.valueAt(i);
                    // A session whose appPackageName is null matches only the all-sessions query,
                    // since a non-null packageName never equals it.
                    if (info.userId == userId && (packageName == null || packageName.equals(info.appPackageName))) {
                        list.add(info);
                    }
                }
            }
            // Sessions come out in ascending id order, because SparseArray iterates by ascending
            // key.
            return new PParceledListSlice(list);
        }

        /**
         * Writing an APK through a session is not served in the space: no session can be opened.
         */
        @Override
        public IPackageInstallerSession openSession(int sessionId) {
            return null;
        }

        @Override
        public void registerCallback(IPackageInstallerCallback callback, int userId) {
            // The user id becomes the cookie that notifyCallbacks filters on.
            callbacks.register(callback, userId);
        }

        @Override
        public void unregisterCallback(IPackageInstallerCallback callback) {
            callbacks.unregister(callback);
        }

        @Override
        public void setSessionIcon(int sessionId, Bitmap icon) {
            // Updates the stored info in place, so later getSessionInfo calls see the icon; an
            // unknown id is ignored and notifies no one.
            PSessionInfo info = getSessionInfo(sessionId);
            if (info != null) {
                info.appIcon = icon;
                notifyCallbacks(info.userId, callback -> callback.onSessionBadgingChanged(sessionId));
            }
        }

        @Override
        public void abandonSession(int sessionId) {
            PSessionInfo info;
            synchronized (sessions) {
                // The info is fetched before removal so its user can still be told after the lock
                // is released; the granted flag is dropped with the session.
                info = sessions.get(sessionId);
                sessions.remove(sessionId);
                permissionsGranted.remove(sessionId);
            }
            if (info != null) {
                // onSessionFinished reports false because an abandoned session did not succeed; an
                // unknown id notifies no one.
                notifyCallbacks(info.userId, callback -> callback.onSessionFinished(sessionId, false));
            }
        }

        @Override
        public void setSessionName(int sessionId, String name) {
            PSessionInfo info = getSessionInfo(sessionId);
            if (info != null) {
                // The name is kept as appLabel, the same field createSession fills from params.
                info.appLabel = name;
                notifyCallbacks(info.userId, callback -> callback.onSessionBadgingChanged(sessionId));
            }
        }

        @Override
        public void setPermissionGranted(int sessionId, boolean granted) {
            synchronized (sessions) {
                // Stored for any id, with or without a session, until abandonSession removes it.
                permissionsGranted.put(sessionId, granted);
            }
        }

        /**
         * Removes the package from the space and reports the status to the receiver, as the
         * framework's installer does.
         */
        public void uninstall(String packageName, String callerPackageName, int flags, IntentSender statusReceiver, int userId) {
            // A package absent for or hidden from that user is left alone and reported as
            // STATUS_FAILURE.
            boolean installed = ClientManagerImpl.getInstance().isAppInstalledForUser(userId, packageName);
            if (installed) {
                // uninstallApp removes the package for every user, not just for userId.
                ClientManagerImpl.getInstance().uninstallApp(packageName);
            }
            if (statusReceiver != null) {
                // The fill-in intent carries the package name and STATUS_SUCCESS or STATUS_FAILURE
                // under PackageInstaller's extra keys.
                Intent fillIn = new Intent();
                fillIn.putExtra(PackageInstaller.EXTRA_PACKAGE_NAME, packageName);
                fillIn.putExtra(PackageInstaller.EXTRA_STATUS, installed ? PackageInstaller.STATUS_SUCCESS : PackageInstaller.STATUS_FAILURE);
                try {
                    // Sent with code 0 from the engine's context; a receiver that can no longer
                    // take intents only has its SendIntentException printed.
                    statusReceiver.sendIntent(PluginManager.getInstance().getContext(), 0, fillIn, null, null);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
