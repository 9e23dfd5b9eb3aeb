package com.p.l.client.hook.provider;

import android.content.AttributionSource;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;
import android.text.TextUtils;

import com.p.l.a.util.IoUtils;
import com.p.l.client.ClientCore;
import com.p.l.client.hook.DownloadProxy;
import com.p.l.client.hook.DownloadProxy.IDownloadHook;
import com.p.l.client.runtime.PluginManager;
import com.p.l.parcel.PDownloadRequest;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.text.concat.util.TextBuilder;
import ref.mirror.android.providers.Downloads;

public class ContentProviderHook extends ProviderHookBase {

	public static final int DEFAULT_INDEX = 0;

	public ContentProviderHook(Context context, IInterface base) {
		super(context, base);
	}
	/**
     * Copies the values, points the notification package at the host package
     * and logs string values that are file URIs.
     */
    static ContentValues rewriteValues(Context context, ContentValues oldValues) {
        // Any exception while copying or rewriting discards the partial copy and falls back to the
        // caller's own ContentValues object.
        try {
            // 重新复制一份，避免影响原来的数据
            final ContentValues values = new ContentValues(oldValues);
            final String notificationPkg = "notificationpackage";
            // The notification package is replaced only when the key is already present, so values
            // without one stay without one.
            if (values.containsKey(notificationPkg)) {
                values.put(notificationPkg, PluginManager.getInstance().getPackageName());
            }
            // Iterates the original values but writes into the copy, so the set being iterated is
            // never changed during the loop.
            for (Map.Entry<String, Object> entry : oldValues.valueSet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value != null && value instanceof String) {
                    String string = (String) value;
                    // The prefix test also catches strings like "filename.txt"; those are parsed
                    // and written back too. Only a real "file" scheme gets the verbose log line.
                    if (string.startsWith("file")) {
                        Uri uri = Uri.parse(string);
                        if (uri != null) {
                            if ("file".equals(uri.getScheme())) {
                                IoUtils.logVerbose("DownloadProviderHookOuter", " path: %s maybe need to get real path to check DETERMINED!!!!!", uri.getPath());
                            }
                        }
                        values.put(key, uri.toString());
                    }

                }

            }
            return values;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oldValues;
    }

    /**
     * Returns null for a null array, or when any element fails to parse, so callers never get a
     * partial list. Example: {"3","7"} gives {3,7}, {"3","x"} gives null, and an empty array gives
     * an empty result.
     */
    static long[] parseLongArray(String[] args) {
        if (args != null) {
            try {
                final int len = args.length;
                final long[] result  = new long[len];
                for (int i = 0; i < len; i++) {
                    result[i] = Long.parseLong(args[i]);
                }
                return result;
            } catch (Throwable e) {
            }
        }
        return null;
    }

	@Override
	protected void registerHooks() {
        // The numbers are positions in the binder call's argument array plus a minimum argument
        // count. For bulkInsert, the package is at 0, the URI at 1 and the values at 2, and at
        // least 3 arguments are required before anything is rewritten.
        hooks.put("bulkInsert", new BulkInsertHook(0, 1, 2, 3));
        hooks.put("update", new UpdateHook(0, 2, 5, 1, 4));
        hooks.put("insert", new InsertHook(0, 1, 2, 3));
        // DeleteHook's second constructor parameter is forwarded as the minimum argument count.
        // Here that means package 0, count 4, URI 1 and selection args 3.
        hooks.put("delete", new DeleteHook(0, 4, 1, 3));
        // Query: package 0, URI 1, at least 5 arguments, selection (String or Bundle) at 3,
        // selection args at 4.
        hooks.put("query", new QueryHook(0, 1, 5, 3, 4));
        // PathArgHook also forwards its second parameter as the minimum count, so openFile needs 3
        // arguments, with the package at 0 and the URI at 1.
        hooks.put("openFile", new PathArgHook(0, 3, 1));
        hooks.put("openAssetFile", new PathArgHook(0, 3, 1));
        hooks.put("openTypedAssetFile", new PathArgHook(0, 4, 1));
        hooks.put("canonicalize", new PathArgHook(0, 2, 1));
        hooks.put("uncanonicalize", new PathArgHook(0, 2, 1));
        // getType has no package argument (-1), so its caller package always comes from
        // ClientCore. The URI sits at index 0.
        hooks.put("getType", new DownloadCallHook(-1, 0, 1));
	}

	@Override
	protected boolean hookEnabled() {
		return true;
	}

	/**
	 * Rewrites every ContentValues in the array in place. The array object stays in args, so the
	 * provider receives the rewritten entries.
	 */
	private static class BulkInsertHook extends DownloadCallHook {
        int valuesIndex;
        BulkInsertHook(int pkgIndex, int uriIndex, int valuesIndex, int count) {
            super(pkgIndex, uriIndex, count);
            this.valuesIndex = valuesIndex;
        }

        @Override
        protected boolean handleDownload(Object receiver, Method method, Object[] args, Context context, String plugin) {
            if (valuesIndex > -1 && args[valuesIndex] instanceof ContentValues[]) {
                ContentValues[] oldValuesArray = (ContentValues[]) args[valuesIndex];
                for (int i = 0; i < oldValuesArray.length; i++) {
                    oldValuesArray[i] = rewriteValues(context, oldValuesArray[i]);
                }
            }
            // Returning false lets the real bulkInsert run with the modified arguments.
            return false;
        }
    }

	private static class DeleteHook extends DownloadCallHook {
        int idsIndex;
        DeleteHook(int pkgIndex, int selectionIndex, int uriIndex, int idsIndex) {
            super(pkgIndex, uriIndex, selectionIndex);
            this.idsIndex = idsIndex;
        }

        @Override
        protected boolean handleDownload(Object receiver, Method method, Object[] args, Context context, String plugin) {
            // Nothing changes before the call; a delete is reported only after it succeeds.
            return false;
        }

        @Override
        protected Object afterInvoke(Object receiver, Method method, Object[] args, Object result, Context context) {
            // Acts only when the provider reports a positive row count, so deletes that matched
            // nothing send no notification.
            if (result instanceof Integer && args != null && args.length >= minArgCount) {
                int count = (Integer) result;
                if (count > 0) {
                    String pkg = currentPackage.get();
                    if (pkg != null && uriArgIndex > -1 && args[uriArgIndex] instanceof Uri) {
                        IDownloadHook hook = DownloadProxy.getHook(pkg);
                        if (hook != null) {
                            Uri uri = (Uri) args[uriArgIndex];
                            boolean needParseIds = true;
                            try {
                                long downloadId = Long.parseLong(uri.getLastPathSegment());
                                if (downloadId > 0) {
                                    hook.onDownloadsRemoved(downloadId);
                                    needParseIds = false;
                                }
                            } catch (Exception e) {
                                // nothing
                            }
                            // Fallback: selection args {"5","6"} are reported as removals of ids 5
                            // and 6. The whole fallback is skipped if any arg is not a number.
                            if (needParseIds && idsIndex > 0 && args[idsIndex] instanceof String[]) {
                                long []downloadIds = parseLongArray((String[]) args[idsIndex]);
                                if (downloadIds != null && downloadIds.length > 0) {
                                    hook.onDownloadsRemoved(downloadIds);
                                }
                            }
                        }
                    }
                }
            }
            // DownloadCallHook does not override afterInvoke, so this returns the provider's
            // result unchanged.
            return super.afterInvoke(receiver, method, args, result, context);
        }
    }

	/**
	 * Holds a filtered copy of another cursor's rows while staying tied to that cursor. Closing it
	 * closes the source once, because the reference is cleared afterwards. Observers are
	 * registered on both cursors, so change notifications from the source reach the caller.
	 */
	private static class ForwardingCursor extends MatrixCursor {
        Cursor delegate;

        public ForwardingCursor(String[] columnNames, int initialCursorSize, Cursor delegate) {
            super(columnNames, initialCursorSize);
            this.delegate = delegate;
        }

        @Override
        public void close() {
            super.close();
            if (delegate != null) {
                delegate.close();
                delegate = null;
            }
        }

        @Override
        public void registerContentObserver(ContentObserver observer) {
            super.registerContentObserver(observer);
            if (delegate != null) {
                delegate.registerContentObserver(observer);
            }
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            if (delegate != null) {
                delegate.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterContentObserver(ContentObserver observer) {
            super.unregisterContentObserver(observer);
            if (delegate != null) {
                delegate.unregisterContentObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            if (delegate != null) {
                delegate.unregisterDataSetObserver(observer);
            }
        }
    }

	/**
	 * Captures the caller's notification settings in a per-thread PDownloadRequest before the
	 * insert. After a successful insert, it registers that request under the new download id with
	 * the download service.
	 */
	private static class InsertHook extends DownloadCallHook {
        int valuesIndex;
        ThreadLocal<PDownloadRequest> requestHolder;
        public InsertHook(int pkgIndex, int uriIndex, int valuesIndex, int count) {
            super(pkgIndex, uriIndex, count);
            this.valuesIndex = valuesIndex;
            requestHolder = new ThreadLocal<PDownloadRequest>();
        }

        @Override
        protected boolean handleDownload(Object receiver, Method method, Object[] args, Context context, String plugin) {
            TextBuilder.newBuilder("args1 ").append(Arrays.toString(args)).toString();
            // Clears any request left over from an earlier call on this thread before a new one
            // may be stored.
            requestHolder.set(null);
            if (valuesIndex > -1 && args[valuesIndex] instanceof ContentValues) {
                ContentValues values = (ContentValues) args[valuesIndex];
                String uri = values.getAsString("uri");
                // For such URIs the IDownloadHook is looked up under a fixed package name instead
                // of the caller's. The request below still records the caller from the
                // thread-local.
                if (uri != null && uri.contains("android.clients.google.com")) {
                    plugin = "com.android.vending";
                }
                PDownloadRequest downloadRequest = new PDownloadRequest();
                // The package name and the notification fields are read before rewriteValues runs,
                // so the request keeps the caller's own notification package, not the host
                // package.
                downloadRequest.packageName = currentPackage.get();
                if (values.containsKey("notificationclass")) {
                    downloadRequest.notificationClass = values.getAsString("notificationclass");
                }
                if (values.containsKey("notificationpackage")) {
                    downloadRequest.notificationPkg = values.getAsString("notificationpackage");
                }
                if (values.containsKey("notificationextras")) {
                    downloadRequest.notificationextras = values.getAsString("notificationextras");
                }
                requestHolder.set(downloadRequest);
                values = rewriteValues(context, values);
                IDownloadHook hook = DownloadProxy.getHook(plugin);
                if (hook != null) {
                    values = hook.buildInsertValues(values, PluginManager.getInstance().getPackageName());
                    // A null from buildInsertValues stops the insert. The provider is not called,
                    // and the caller receives a URI whose last segment is -1.
                    if (values == null) {
                        setResult(Uri.parse("content://downloads/my_downloads/-1"));
                        return true;
                    }
                }
                // Storing the rewritten copy in args means both the provider and afterInvoke see
                // the rewritten values.
                args[valuesIndex] = values;
            }
            TextBuilder.newBuilder("args2 ").append(Arrays.toString(args)).toString();
            return false;
        }

        @Override
        protected Object afterInvoke(Object receiver, Method method, Object[] args, Object result, Context context) {
            TextBuilder.newBuilder("args3 ").append(Arrays.toString(args)).toString();
            String pkg = currentPackage.get();
            if (result instanceof Uri && pkg != null && valuesIndex > -1 && args[valuesIndex] instanceof ContentValues) {
                IDownloadHook hook = DownloadProxy.getHook(pkg);
                if (hook != null) {
                    ContentValues values = (ContentValues) args[valuesIndex];
                    Uri uri = (Uri) result;
                    long did = Long.parseLong(uri.getLastPathSegment());
                    // Only downloads the hook does not block are registered with the service and
                    // reported as requested.
                    if (!hook.isBlocked(context, values, did)) {
                        PDownloadRequest downloadRequest = requestHolder.get();
                        // Completes the request captured in handleDownload on this same thread
                        // with its provider id.
                        downloadRequest.id = did;
                        try {
                            DownloadProxy.getInstance().getDownloadService().addRequest(0, downloadRequest);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        hook.onDownloadRequested(values, did, pkg);
                    }
                }
            }
            TextBuilder.newBuilder("args4 ").append(Arrays.toString(args)).toString();
            // The inserted URI is passed back to the caller unchanged.
            return result;
        }
    }

	private static class UpdateHook extends DownloadCallHook {
        int valuesIndex;
        int idsIndex;
        public UpdateHook(int pkgIndex, int valuesIndex, int count, int uriIndex, int idsIndex) {
            super(pkgIndex, uriIndex, count);
            this.valuesIndex = valuesIndex;
            this.idsIndex = idsIndex;
        }

        @Override
        protected boolean handleDownload(Object receiver, Method method, Object[] args, Context context, String plugin) {
            TextBuilder.newBuilder("update ").append(Arrays.toString(args)).toString();
            // The values are rewritten the same way as for insert before the update reaches the
            // provider.
            if (valuesIndex > -1 && args[valuesIndex] instanceof ContentValues) {
                ContentValues cv = (ContentValues) args[valuesIndex];
                cv = rewriteValues(context, cv);
                args[valuesIndex] = cv;
            }
            return false;
        }

        @Override
        protected Object afterInvoke(Object receiver, Method method, Object[] args, Object result, Context context) {
            if (result instanceof Integer && args != null && args.length >= minArgCount) {
                int count = (Integer) result;
                if (count > 0) {
                    String pkg = currentPackage.get();
                    if (pkg != null && valuesIndex > -1 && args[valuesIndex] instanceof ContentValues
                            && uriArgIndex > -1 && args[uriArgIndex] instanceof Uri) {
                        IDownloadHook hook = DownloadProxy.getHook(pkg);
                        if (hook != null) {
                            ContentValues values = (ContentValues) args[valuesIndex];
                            // An update counts as a removal only when it sets the deleted column
                            // to the Integer 1. A Long or String value there is ignored.
                            Object status = values.get(Downloads.COLUMN_DELETED.get());
                            if (status instanceof Integer) {
                                int del = (Integer) status;
                                if (del == 1) {
                                    // Same id resolution as DeleteHook: a numeric last URI segment
                                    // first, then the selection arguments.
                                    Uri uri = (Uri) args[uriArgIndex];
                                    boolean needParseIds = true;
                                    try {
                                        long downloadId = Long.parseLong(uri.getLastPathSegment());
                                        if (downloadId > 0) {
                                            hook.onDownloadsRemoved(downloadId);
                                            needParseIds = false;
                                        }
                                    } catch (Exception e) {
                                        // nothing
                                    }
                                    if (needParseIds && idsIndex > 0 && args[idsIndex] instanceof String[]) {
                                        long []downloadIds = parseLongArray((String[]) args[idsIndex]);
                                        if (downloadIds != null && downloadIds.length > 0) {
                                            hook.onDownloadsRemoved(downloadIds);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return super.afterInvoke(receiver, method, args, result, context);
        }
    }

	/**
	 * Snapshot of a query's selection and selection arguments, taken before other hooks see the
	 * argument array.
	 */
	private static class QueryArgs {
        public String selection;
        public String[] selectionArgs;

        /**
         * Reads the selection either from a String and String[] pair or from a Bundle at the
         * selection index. The Bundle wins when present, and its missing selection becomes "". The
         * argument array is copied, and an empty one is stored as null.
         */
        public static QueryArgs from(Object[] args, int selectionIndex, int argsIndex) {
            String selection = null;
            String[] selectionArgs = null;
            QueryArgs qa = new QueryArgs();
            if (args != null && selectionIndex >= 0 && argsIndex >= 0) {
                if (args[selectionIndex] instanceof String) {
                    selection = (String) args[selectionIndex];
                }
                if (args[argsIndex] instanceof String[]) {
                    selectionArgs = (String[]) args[argsIndex];
                }
                if (args[selectionIndex] instanceof Bundle) {
                    Bundle bundle = (Bundle) args[selectionIndex];
                    selection = bundle.getString("android:query-arg-sql-selection", "");
                    selectionArgs = bundle.getStringArray("android:query-arg-sql-selection-args");
                }
            }
            qa.selection = selection;
            // The copy keeps the snapshot apart from the caller's array, which onQueryArgs
            // receives afterwards.
            if (selectionArgs != null && selectionArgs.length > 0) {
                qa.selectionArgs = new String[selectionArgs.length];
                System.arraycopy(selectionArgs, 0, qa.selectionArgs, 0, selectionArgs.length);
            }
            return qa;
        }
    }

	private static class QueryHook extends DownloadCallHook {
        /**
         * downloadCache and lastVersion are instance fields shared by every thread using this
         * hook, unlike the per-thread queryArgs.
         */
        Map<Long, PDownloadRequest> downloadCache;
        int selectionIndex = -1;
        int selectionArgsIndex = -1;
        ThreadLocal<QueryArgs> queryArgs;
        /**
         * Version of the request list last fetched from the download service. It is sent with each
         * query so the service can tell whether anything changed.
         */
        int lastVersion = 0;

        public QueryHook(int pkgIndex, int uriIndex, int count, int selectionIndex, int selectionArgsIndex) {
            super(pkgIndex, uriIndex, count);
            this.selectionIndex = selectionIndex;
            this.selectionArgsIndex = selectionArgsIndex;
            queryArgs = new ThreadLocal<QueryArgs>();
            downloadCache = new HashMap<>();
        }

        @Override
        protected Object afterInvoke(Object receiver, Method method, Object[] args, Object result, Context context) {
            if (result instanceof Cursor) {
                Cursor cursor = (Cursor) result;
                QueryArgs qa = queryArgs.get();
                String pkg = currentPackage.get();
                if (qa != null && pkg != null) {
                    String notificationClass = null;
                    // Spaces are stripped before comparing, so "notificationclass = ?" matches
                    // too. In that case the first selection argument becomes the class to filter
                    // on.
                    if (!TextUtils.isEmpty(qa.selection) && TextUtils.equals(
                            "notificationclass=?", qa.selection.replaceAll(" ", ""))
                            && qa.selectionArgs != null && qa.selectionArgs.length > 0) {
                        notificationClass = qa.selectionArgs[0];
                    }
                    // Empty results, and results without an _id column, are returned as the
                    // original cursor.
                    int initSize = cursor.getCount();
                    if (initSize > 0) {
                        int columnCount = cursor.getColumnCount();
                        List<String> columnList = new ArrayList<>();
                        int idPos = -1;
                        for (int i = 0; i < columnCount; i++) {
                            String name = cursor.getColumnName(i);
                            if (TextUtils.equals("_id", name)) {
                                idPos = i;
                            }
                            columnList.add(name);
                        }
                        if (idPos >= 0) {
                            try {
                                ArrayList<PDownloadRequest> downloadRequests = new ArrayList<>();
                                int version = DownloadProxy.getInstance().getDownloadService().queryRequests(0, lastVersion, downloadRequests);
                                // The cache is replaced only when the service reports a newer
                                // version; otherwise the previous map stays in use.
                                if (version > lastVersion) {
                                    Map<Long, PDownloadRequest> requestMap = new HashMap<>();
                                    for (PDownloadRequest downloadRequest : downloadRequests) {
                                        requestMap.put(downloadRequest.id, downloadRequest);
                                    }
                                    downloadCache = requestMap;
                                }
                                lastVersion = version;
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            String[] oldColNames = new String[columnList.size()];
                            columnList.toArray(oldColNames);
                            ForwardingCursor forwardingCursor = new ForwardingCursor(oldColNames, initSize, cursor);
                            result = forwardingCursor;
                            // Reads the source from its current position. Rows whose id has no
                            // known request are kept; each kept row is copied column by column
                            // into the new cursor.
                            while (cursor.moveToNext()) {
                                long did = cursor.getLong(idPos);
                                PDownloadRequest downloadRequest = null;
                                synchronized (downloadCache) {
                                    downloadRequest = downloadCache.get(did);
                                }
                                // rows of known downloads are kept only for their own package and notification class
                                if (downloadRequest != null && (!TextUtils.equals(downloadRequest.packageName, pkg)
                                        || (!TextUtils.isEmpty(notificationClass) && !TextUtils.equals(downloadRequest.notificationClass, notificationClass)))) {
                                    continue;
                                }
                                MatrixCursor.RowBuilder newer = forwardingCursor.newRow();
                                for (int i = 0; i < columnList.size(); i++) {
                                    // Each value is copied with the getter for its stored type, so
                                    // integers stay long and floats stay double in the copy.
                                    int type = cursor.getType(i);
                                    switch (type) {
                                        case Cursor.FIELD_TYPE_STRING: {
                                            String v = cursor.getString(i);
                                            newer.add(v);
                                            break;
                                        }
                                        case Cursor.FIELD_TYPE_INTEGER: {
                                            long v = cursor.getLong(i);
                                            newer.add(v);
                                            break;
                                        }
                                        case Cursor.FIELD_TYPE_NULL: {
                                            newer.add(null);
                                            break;
                                        }
                                        case Cursor.FIELD_TYPE_BLOB: {
                                            byte[] v = cursor.getBlob(i);
                                            newer.add(v);
                                            break;
                                        }
                                        case Cursor.FIELD_TYPE_FLOAT: {
                                            double v = cursor.getDouble(i);
                                            newer.add(v);
                                            break;
                                        }
                                        default:
                                            IoUtils.logVerbose("DownloadProviderHookOuter", " cursor value type %d", type);
                                            break;
                                    }
                                }
                            }
                            // Both cursors are set back before the first row, so the caller starts
                            // reading from the beginning.
                            cursor.moveToPosition(-1);
                            forwardingCursor.moveToPosition(-1);
                            IoUtils.logVerbose("DownloadProviderHook", "download query replaced new count=%d original count=%d ", forwardingCursor.getCount(), cursor.getCount());
                        }
                    }
                }
            }
            return result;
        }

        @Override
        protected boolean handleDownload(Object receiver, Method method, Object[] args, Context context, String plugin) {
            // The snapshot is taken before onQueryArgs receives the argument array, and
            // afterInvoke of the same call reads it back.
            QueryArgs queryArgs = QueryArgs.from(args, selectionIndex, selectionArgsIndex);
            this.queryArgs.set(queryArgs);
            // The hook is consulted only when the selection slot holds a String or a Bundle.
            if (selectionArgsIndex >= 0 && (args[selectionIndex] instanceof String || args[selectionIndex] instanceof Bundle)) {
                if (selectionArgsIndex >= 0) {
                    String pluginPackage = currentPackage.get();
                    if (pluginPackage != null) {
                        IDownloadHook hook = DownloadProxy.getHook(pluginPackage);
                        if (hook != null) {
                            hook.onQueryArgs(args, selectionIndex, selectionArgsIndex);
                        }
                    }
                }
            }
            return false;
        }
    }

	private static class DownloadCallHook extends MethodHook {
        int packageArgIndex = -1;
        int uriArgIndex = -1;
        int minArgCount = 0;
        /**
         * Per-thread package of the caller, taken before the package argument is overwritten, and
         * read by subclasses in handleDownload and afterInvoke.
         */
        ThreadLocal<String> currentPackage;


        public DownloadCallHook(int pkgIndex, int uriIndex, int count) {
            this.packageArgIndex = pkgIndex;
            minArgCount = count;
            uriArgIndex = uriIndex;
            currentPackage = new ThreadLocal<String>();
        }

        @Override
        protected boolean beforeInvoke(Object receiver, Method method, Object[] args, Context context) {
            method.getName();
            // Cleared first so a call that falls through never sees a package left by an earlier
            // call on this thread.
            currentPackage.set(null);
            // Calls with fewer arguments than minArgCount pass through untouched, and
            // handleDownload is not called for them.
            if (args != null && args.length >= minArgCount) {
                String callerPkg = null;
                if (packageArgIndex > -1 && args[packageArgIndex] != null && args[packageArgIndex] instanceof String) {
                    callerPkg = (String) args[packageArgIndex];
                    args[packageArgIndex] = PluginManager.getInstance().getPackageName();
                } else if (packageArgIndex > -1 && args[packageArgIndex] instanceof AttributionSource) {
                    // From S the calling package comes in an AttributionSource.
                    AttributionSource source = (AttributionSource) args[packageArgIndex];
                    callerPkg = source.getPackageName();
                    // The AttributionSource is rebuilt with the host package but the caller's uid
                    // and attribution tag.
                    args[packageArgIndex] = new AttributionSource.Builder(source.getUid())
                            .setPackageName(PluginManager.getInstance().getPackageName())
                            .setAttributionTag(source.getAttributionTag()).build();
                }
                // With no usable package argument, the caller package is taken from ClientCore.
                if (TextUtils.isEmpty(callerPkg)) {
                    callerPkg = ClientCore.getInstance().getCurrentPackage();
                }
                currentPackage.set(callerPkg);
                //硬编码链接转换
                if (uriArgIndex > -1 && args[uriArgIndex] != null && args[uriArgIndex] instanceof Uri) {
                    Uri uri = (Uri) args[uriArgIndex];
                    if (uri != null && TextUtils.equals(uri.getScheme(), "content")
                            && TextUtils.equals(uri.getAuthority(), "downloads")) {
                        if (uri.getPath() != null && uri.getPath().startsWith("/all_downloads")) {
                            String newPath = uri.getPath().replace("all_downloads", "my_downloads");
                            args[uriArgIndex] = Uri.parse(String.format(TextBuilder.concat("content://downloads", newPath)));
                        }
                    }
                }
                // A true return, together with a result set through setResult, makes
                // MethodHook.invoke return that result without calling the provider.
                return handleDownload(receiver, method, args, context, callerPkg);
            }
            return false;
        }

        /**
         * By default, no argument changes and no replacement result.
         */
        protected boolean handleDownload(Object receiver, Method method, Object[] args, Context context, String plugin) {
            return false;
        }
    }

	/**
	 * Adds nothing to the base behavior: package argument and download URI rewriting only.
	 */
	private static class PathArgHook extends DownloadCallHook {
        PathArgHook(int pkgIndex, int selectionIndex, int uriIndex) {
            super(pkgIndex, uriIndex, selectionIndex);
        }
    }


}
