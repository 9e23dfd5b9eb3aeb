/*
 * Holds the client handle to the engine's download service and gives out per-package download
 * hooks. getDownloadService looks up the "download" binder through ServiceManagerNative and caches
 * the interface. It looks the binder up again when there is no cached interface or the cached
 * binder has died. getHook gives every non-null package one shared DefaultDownloadHook, which
 * changes nothing.
 */
package com.p.l.client.hook;

import android.content.ContentValues;
import android.content.Context;

import com.app.service.interfaces.IPDownloadManager;

/**
 * Client side of the engine's download service, and the per-package hooks that the download
 * provider hook consults.
 */
public class DownloadProxy {
    private static final DownloadProxy INSTANCE = new DownloadProxy();
    /**
     * This hook has no state, so one instance serves every package.
     */
    private static final IDownloadHook DEFAULT_HOOK = new DefaultDownloadHook();
    /**
     * Null until a lookup finds the binder.
     */
    private IPDownloadManager service;

    public static DownloadProxy getInstance() {
        return INSTANCE;
    }

    /**
     * Every app in the space gets the default hook; a call without a package gets none.
     */
    public static IDownloadHook getHook(String pkg) {
        return pkg != null ? DEFAULT_HOOK : null;
    }

    public IPDownloadManager getDownloadService() {
        // Fetched again when missing or when its binder has died.
        if (service == null || !service.asBinder().isBinderAlive()) {
            synchronized (DownloadProxy.class) {
                service = IPDownloadManager.Stub.asInterface(ServiceManagerNative.getService("download"));
            }
        }
        // A failed lookup leaves service null, so that null is returned and the next call tries
        // the lookup again.
        return service;
    }

    public interface IDownloadHook {
        void onDownloadsRemoved(long... ids);

        /** Returns the values to insert, or null to cancel the insert. */
        ContentValues buildInsertValues(ContentValues values, String hostPkg);

        boolean isBlocked(Context context, ContentValues values, long downloadId);

        void onDownloadRequested(ContentValues values, long downloadId, String pkg);

        void onQueryArgs(Object[] args, int selectionIndex, int selectionArgsIndex);
    }

    /**
     * Lets every download through as the provider hook has already rewritten it; the requests
     * themselves are kept by the download service.
     */
    private static class DefaultDownloadHook implements IDownloadHook {
        @Override
        public void onDownloadsRemoved(long... ids) {
        }

        @Override
        public ContentValues buildInsertValues(ContentValues values, String hostPkg) {
            // Returns the same values object, so the insert goes ahead unchanged and is never
            // cancelled.
            return values;
        }

        @Override
        public boolean isBlocked(Context context, ContentValues values, long downloadId) {
            // Never blocks a download.
            return false;
        }

        @Override
        public void onDownloadRequested(ContentValues values, long downloadId, String pkg) {
        }

        @Override
        public void onQueryArgs(Object[] args, int selectionIndex, int selectionArgsIndex) {
        }
    }
}
