/*
 * ContentProvider used only through call(). The other provider methods do nothing and return null
 * or 0. A call with method "ensure_created" builds the engine's service binders once per provider
 * instance and caches the Bundle. Every later call gets that same Bundle of binders keyed by
 * service name. Any other method name returns null.
 */
package com.p.l.server;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;

import com.download.manager.DownloadManager;
import com.notification.cache.NotificationManagerImpl;
import com.notification.cache.NotificationService;
import com.p.l.base.core.device.DeviceInfoManagerImpl;
import com.p.l.server.pservice.pm.ClientManagerImpl;
import com.p.l.server.pservice.pm.PackageInstallerService;
import com.p.l.server.pservice.pm.PackageManagerService;
import com.p.l.server.vs.StorageServiceImpl;

/**
 * The engine's service host. "ensure_created" creates the engine's services once per start of the
 * engine and answers with their binders by name, which ServiceManagerNative hands to callers.
 */
public class ServiceProvider extends ContentProvider {
    private Bundle services;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("ensure_created".equals(method)) {
            return ensureCreated();
        }
        return null;
    }

    /**
     * Synchronized, so concurrent first calls still create each service only once; the cached
     * Bundle is returned from then on.
     */
    private synchronized Bundle ensureCreated() {
        if (services == null) {
            Bundle bundle = new Bundle();
            // The package manager first: the client manager registers the installed apps in it.
            bundle.putBinder("package", new PackageManagerService());
            bundle.putBinder("app", new ClientManagerImpl());
            bundle.putBinder("installer", new PackageInstallerService.InstallerStub());
            bundle.putBinder("storage", new StorageServiceImpl());
            bundle.putBinder("device", new DeviceInfoManagerImpl());
            // The notification service is initialised before its manager singleton is fetched.
            NotificationService.init();
            putBinder(bundle, "notification", NotificationManagerImpl.getInstance());
            // The download config is loaded before the manager is published, so callers see the
            // stored requests from the start.
            DownloadManager.loadConfig();
            putBinder(bundle, "download", DownloadManager.getInstance());
            services = bundle;
        }
        return services;
    }

    /**
     * A null singleton is skipped, so that name is then missing from the Bundle and a lookup for
     * it gets no binder.
     */
    private static void putBinder(Bundle bundle, String name, IInterface service) {
        if (service != null) {
            bundle.putBinder(name, service.asBinder());
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
