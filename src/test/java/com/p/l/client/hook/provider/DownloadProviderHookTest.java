/*
 * Tests the hook that HookBase.hookProvider puts on the "downloads" authority of the system
 * download package. It runs over a local Downloads provider that Robolectric sets up. Inserts made
 * as APP are recorded by the engine's DownloadManager, and queries hide rows recorded for other
 * packages. The completion intent is rewritten for the receiver the download named, and saved
 * records reload without the rows the provider has lost.
 */
package com.p.l.client.hook.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.AttributionSource;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.IContentProvider;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;

import com.download.manager.DownloadManager;
import com.p.l.client.hook.DownloadProxy;
import com.p.l.parcel.PDownloadRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Downloads that apps in the space insert are recorded, filtered per app, completed and reloaded. */
@RunWith(RobolectricTestRunner.class)
public class DownloadProviderHookTest {
    private static final String APP = "com.example.app";
    private static final Uri DOWNLOADS = Uri.parse("content://downloads/my_downloads");
    private Application host;
    private Downloads downloads;
    private IContentProvider provider;

    @Before
    public void setUp() {
        host = RuntimeEnvironment.getApplication();
        // The provider is registered under the "downloads" authority that the hook is chosen for.
        downloads = Robolectric.setupContentProvider(Downloads.class, "downloads");
        // The app in the space acquires the download provider.
        ProviderInfo info = new ProviderInfo();
        info.authority = "downloads";
        info.packageName = "com.android.providers.downloads";
        // Calls made through provider pass the hook before they reach Downloads.
        provider = (IContentProvider) HookBase.hookProvider(host, info, downloads.getIContentProvider());
    }

    @Test
    public void recordedFilteredCompletedAndReloaded() throws Exception {
        // Downloads numbers its rows, so these two inserts get ids 1 and 2.
        long id = ContentUris.parseId(insert());
        long vanished = ContentUris.parseId(insert());
        // The hook replaced APP with the host's package in notificationpackage before the provider
        // saw the values.
        assertEquals(host.getPackageName(), downloads.lastValues.getAsString("notificationpackage"));
        // Row 99 is in the provider but was never recorded by the engine.
        downloads.ids.add(99L);
        Cursor mine = query(APP);
        // APP sees all three rows: its own two and 99, which no package recorded.
        assertEquals(3, mine.getCount());
        mine.close();
        Cursor other = query("com.example.other");
        // Another package sees only row 99, because the rows recorded for APP are filtered out.
        assertEquals(1, other.getCount());
        other.moveToFirst();
        assertEquals(99L, other.getLong(0));
        other.close();

        DownloadManager service = (DownloadManager) DownloadProxy.getInstance().getDownloadService();
        Intent complete = new Intent("android.intent.action.DOWNLOAD_COMPLETE").putExtra("extra_download_id", id);
        Intent sent = service.interceptDownloadComplete(0, complete, new ComponentName(APP, APP + ".Done"));
        // The intent is rewritten: its action, receiver, extras and data come from the recorded
        // download, and its data is the DOWNLOADS uri with id 1 appended.
        assertEquals("android.intent.action.DOWNLOAD_COMPLETED", sent.getAction());
        assertEquals(APP + ".Done", sent.getComponent().getClassName());
        assertEquals("x", sent.getStringExtra("notificationextras"));
        assertEquals(ContentUris.withAppendedId(DOWNLOADS, id), sent.getData());
        // A receiver other than the one the download named gets null.
        assertNull(service.interceptDownloadComplete(0, complete, new ComponentName(APP, APP + ".Other")));

        // Saved, then reloaded at the next start without the download the provider no longer has.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The main looper was idled first so the delayed save ran; row 2 is then dropped from the
        // provider before the reload.
        downloads.ids.remove(vanished);
        DownloadManager.loadConfig();
        List<PDownloadRequest> requests = new ArrayList<>();
        DownloadManager.getInstance().queryRequests(0, 0, requests);
        // Only id 1 is left after the reload, and it is still tied to APP.
        assertEquals(1, requests.size());
        assertEquals(id, requests.get(0).id);
        assertEquals(APP, requests.get(0).packageName);
    }

    private Uri insert() throws Exception {
        ContentValues values = new ContentValues();
        values.put("uri", "http://example.com/a.bin");
        values.put("notificationpackage", APP);
        values.put("notificationclass", APP + ".Done");
        values.put("notificationextras", "x");
        // The call is made as APP through its AttributionSource, and the extras are null.
        return provider.insert(as(APP), DOWNLOADS, values, null);
    }

    private Cursor query(String pkg) throws Exception {
        return provider.query(as(pkg), DOWNLOADS, new String[]{"_id"}, null, null);
    }

    private static AttributionSource as(String pkg) {
        // The uid is the test process's own, so callers differ only by package.
        return new AttributionSource.Builder(Process.myUid()).setPackageName(pkg).build();
    }

    /** The system download provider: keeps the ids of its rows. */
    public static class Downloads extends ContentProvider {
        /**
         * Row ids in insert order; tests add or remove ids to change what query returns.
         */
        final List<Long> ids = new ArrayList<>();
        /**
         * These are the values of the latest insert, as the hook passed them on.
         */
        ContentValues lastValues;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            lastValues = values;
            // The new id is the count of ids plus one, so 1 and then 2 here.
            long id = ids.size() + 1;
            ids.add(id);
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every id is returned in one _id column, whatever the uri, projection or selection.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            for (long id : ids) {
                cursor.addRow(new Object[]{id});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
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
}
