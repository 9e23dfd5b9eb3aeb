/*
 * Keeps per-user overrides for four settings tables, indexed 0 system, 1 secure, 2 global and 3
 * default; each table is a SparseArray from userId to a key-value map. All four maps of a user are
 * loaded together from that user's settings file on first access. Reads fall back to the real
 * system settings for keys that were never overridden. Writes change the in-memory map and
 * schedule a save. Saves run on a lazily created HandlerThread: each write delays the save by 5
 * seconds, so a burst of writes becomes one file write, and the thread quits itself a minute after
 * the last save. Loading, writing and thread setup all lock on SettingsStore.class.
 */
package com.p.l.server.pservice.activity;

import android.content.ContentResolver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.p.l.client.hook.PackageFixer;
import com.p.l.client.runtime.PluginManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SettingsStore {
    private ContentResolver resolver;
    private HandlerThread saveThread;
    private SaveHandler saveHandler;
    /**
     * Indexed by the table number passed to getSetting and putSetting; an index outside 0 to 3
     * throws ArrayIndexOutOfBoundsException.
     */
    private SparseArray<Map<String, String>>[] settingsMaps;
    private SparseArray<Map<String, String>> systemMaps = new SparseArray<>();
    private SparseArray<Map<String, String>> secureMaps = new SparseArray<>();
    private SparseArray<Map<String, String>> globalMaps = new SparseArray<>();
    private SparseArray<Map<String, String>> defaultMaps = new SparseArray<>();


    private class SaveHandler extends Handler {
        public SaveHandler(Looper looper) {
            super(looper);
        }

        /**
         * Message 1 saves the user given in arg1. Message 2 stops the thread only if no save is
         * still queued. It clears the fields under the same lock that scheduleSave uses, so a
         * later write creates a fresh thread.
         */
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    SettingsStore.this.saveSettings(msg.arg1);
                    return;
                case 2:
                    synchronized (SettingsStore.class) {
                        if (!hasMessages(1)) {
                            removeMessages(2);
                            SettingsStore.this.saveThread.quit();
                            SettingsStore.this.saveHandler = null;
                            SettingsStore.this.saveThread = null;
                        }
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Runs on the save thread. Writes a version int and then the user's system, secure, global and
     * default maps in that order; each map is a count followed by key and value strings, the
     * layout loadSettings reads back. The whole file is overwritten on every save.
     */
    private void saveSettings(final int userId) {
        FileOutputStream stream;
        byte[] data;
        Parcel parcel = Parcel.obtain();

        try {
            String path = PackageFixer.getSettingsPath(userId);
            // file format version
            parcel.writeInt(1);
            writeMap(systemMaps.get(userId), parcel);
            writeMap(secureMaps.get(userId), parcel);
            writeMap(globalMaps.get(userId), parcel);
            writeMap(defaultMaps.get(userId), parcel);
            data = parcel.marshall();
            if (data != null && data.length > 0) {
                try {
                    File file = new File(path);
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    stream = new FileOutputStream(file);
                    try {
                        stream.write(data);
                    } finally {
                        stream.close();
                    }
                } catch (IOException e) {
                    Log.e("P-DEBUG", "failed to save user settings config");
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parcel.recycle();
        }
        // stop the save thread a minute after the last pending save
        if (!this.saveHandler.hasMessages(1)) {
            this.saveHandler.sendEmptyMessageDelayed(2, 60000);
        }
    }

    /**
     * Installs fresh empty maps for all four tables before reading. A missing, short, unreadable
     * or newer-version file therefore leaves the user with empty overrides rather than null, and
     * callers can fetch the map right after this returns. A file written by saveSettings is read
     * back map by map in the same order.
     */
    private void loadSettings(final int userId) {
        Map<String, String> systemMap = new HashMap<String, String>();
        Map<String, String> secureMap = new HashMap<String, String>();
        Map<String, String> globalMap = new HashMap<String, String>();
        Map<String, String> defaultMap = new HashMap<String, String>();
        systemMaps.put(userId, systemMap);
        secureMaps.put(userId, secureMap);
        globalMaps.put(userId, globalMap);
        defaultMaps.put(userId, defaultMap);

        String path = PackageFixer.getSettingsPath(userId);
        File settingsFile = new File(path);
        if (settingsFile.exists()) {
            // The whole file is read in one call; if fewer bytes arrive, the load stops and the
            // maps stay empty.
            int size = (int) settingsFile.length();
            byte[] buffer = new byte[size];
            FileInputStream fif = null;
            try {
                fif = new FileInputStream(settingsFile);
                if (fif.read(buffer) != size) {
                    Log.e("P-DEBUG",  "failed to read settings config");
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                buffer = null;
            } finally {
                if (fif != null) {
                    try {
                        fif.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
            if (buffer != null) {
                Parcel data = Parcel.obtain();
                try {
                    data.unmarshall(buffer, 0, buffer.length);
                    data.setDataPosition(0);
                    int version = data.readInt();
                    // Versions above 1 are not parsed; the log line reports the version found.
                    if (version <= 1) {
                        int systemCount = data.readInt();
                        for (int i = 0; i < systemCount; i++) {
                            systemMap.put(data.readString(), data.readString());
                        }
                        int secureCount = data.readInt();
                        for (int i = 0; i < secureCount; i++) {
                            secureMap.put(data.readString(), data.readString());
                        }
                        int globalCount = data.readInt();
                        for (int i = 0; i < globalCount; i++) {
                            globalMap.put(data.readString(), data.readString());
                        }
                        int defaultCount = data.readInt();
                        for (int i = 0; i < defaultCount; i++) {
                            defaultMap.put(data.readString(), data.readString());
                        }
                        return;
                    }
                    Log.e("P-DEBUG",  "failed to read settings config  filev=1curv= " + version);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    data.recycle();
                }
            }
        }
    }

    /**
     * The four SparseArrays are placed in the array by reference, so a map loaded into systemMaps
     * is also reached through settingsMaps[0]. The resolver used for fallback reads comes from
     * PluginManager's context.
     */
    public SettingsStore() {
        this.settingsMaps = new SparseArray[]{this.systemMaps, this.secureMaps, this.globalMaps, this.defaultMaps};
        this.resolver = PluginManager.getInstance().getContext().getContentResolver();
    }

    /**
     * Creates the save thread if none exists or the previous one has quit. Any save already queued
     * for this user is dropped and a new one is queued 5 seconds out. With writes at 0, 2 and 4
     * seconds, the file is written once, at about 9 seconds.
     */
    private void scheduleSave(int userId) {
        synchronized (SettingsStore.class) {
            if (this.saveThread == null) {
                this.saveThread = new HandlerThread("save");
                this.saveThread.start();
                this.saveHandler = new SaveHandler(this.saveThread.getLooper());
            }
            // only this user's pending save is replaced: its messages carry the user's system map
            Object token = this.systemMaps.get(userId);
            this.saveHandler.removeMessages(1, token);
            this.saveHandler.sendMessageDelayed(this.saveHandler.obtainMessage(1, userId, 0, token), 5000);
        }
    }

    /**
     * A null map is written as a count of 0, which loadSettings reads back as an empty table.
     */
    private static void writeMap(Map<String, String> map, Parcel dest) {
        if (map != null) {
            dest.writeInt(map.size());
            for (String k : map.keySet()) {
                dest.writeString(k);
                dest.writeString(map.get(k));
            }
            return;
        }
        dest.writeInt(0);
    }

    /**
     * An override wins even when its stored value is null, because containsKey is checked rather
     * than the value. Keys that were never overridden come from the real system settings for
     * tables 0 to 2, and are the empty string for table 3.
     */
    public String getSetting(int userId, int table, String key) {
        SparseArray<Map<String, String>> sparseArray = this.settingsMaps[table];
        Map<String, String> map = sparseArray.get(userId);
        // Checked again under the class lock, so concurrent first reads load the file only once.
        if (map == null) {
            synchronized (SettingsStore.class){
                if (sparseArray.get(userId) == null) {
                    loadSettings(userId);
                }
            }
            map = sparseArray.get(userId);
        }
        if (map.containsKey(key)) {
            return map.get(key);
        }
        String value;
        switch (table) {
            case 0:
                value = Settings.System.getString(this.resolver, key);
                break;
            case 1:
                value = Settings.Secure.getString(this.resolver, key);
                break;
            case 2:
                value = Settings.Global.getString(this.resolver, key);
                break;
            case 3:
                value = "";
                break;
            default:
                value = null;
                break;
        }
        return value;
    }

    public void putSetting(int userId, int table, String key, String value) {
        SparseArray<Map<String, String>> sparseArray = this.settingsMaps[table];
        Map<String, String> map;

        synchronized (SettingsStore.class){
            map = sparseArray.get(userId);
            if (map == null) {
                loadSettings(userId);
            }
            map = sparseArray.get(userId);
            // TextUtils.equals treats two nulls as equal, so writing the value already stored does
            // not queue a save.
            if (!TextUtils.equals(map.get(key), value)) {
                map.put(key, value);
                scheduleSave(userId);
            }
        }

    }
}
