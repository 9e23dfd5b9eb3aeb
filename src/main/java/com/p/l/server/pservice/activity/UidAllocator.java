/*
 * Gives each package a stable uid, shared by all packages with the same sharedUserId, and persists
 * the name-to-uid map together with the last uid handed out. Every new allocation rewrites the uid
 * file after copying the previous file to a backup. reloadUids falls back to that backup when the
 * main file cannot be read.
 */
package com.p.l.server.pservice.activity;

import com.p.l.a.util.IoUtils;
import com.p.l.os.PackageDirs;
import com.p.l.server.pservice.pm.parser.PPackage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class UidAllocator {
    /**
     * Holds the last uid allocated; it is incremented before use, so the first uid handed out is
     * 10001.
     */
    private int nextUid = 10000;
    private final HashMap<String, Integer> uidByName = new HashMap();

    /**
     * Returns false on a missing file or any read or cast failure. Entries are merged into
     * uidByName, and nextUid may already be overwritten when a later step fails.
     */
    private boolean loadUids(File file) {
        if (!file.exists()) {
            return false;
        }
        try (FileInputStream in = new FileInputStream(file); ObjectInputStream ois = new ObjectInputStream(in)) {
            this.nextUid = ois.readInt();
            HashMap<String, Integer> hashMap = (HashMap) ois.readObject();
            this.uidByName.putAll(hashMap);
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    public int allocateUid(PPackage pkg) {
        String key;
        File file;
        File backup;

        // Packages that declare a sharedUserId are keyed by it, so all of them receive the uid
        // given to the first one allocated.
        if (pkg.sharedUserId != null) {
            key = pkg.sharedUserId;
        } else {
            key = pkg.packageName;
        }
        Integer uid = this.uidByName.get(key);
        if (uid != null) {
            return uid;
        }
        this.nextUid++;
        this.uidByName.put(key, this.nextUid);

        // The current file is copied to the backup before being overwritten, so a failed write
        // still leaves the previous state in the backup for reloadUids.
        file = new File(PackageDirs.getDataDir(), "uid-list.ini");
        backup = new File(PackageDirs.getDataDir(), "uid-list.ini.bak");
        if (file.exists()) {
            if (backup.exists() && !backup.delete()) {
                // the warning is built but never logged
                String warning = "Warning: Unable to delete the expired file --\n " + backup.getPath();
            }
            try {
                IoUtils.copyFile(file, backup);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try (FileOutputStream out = new FileOutputStream(file); ObjectOutputStream oos = new ObjectOutputStream(out)) {
            oos.writeInt(this.nextUid);
            oos.writeObject(this.uidByName);
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return this.nextUid;
    }

    /**
     * Clears memory first, so if both files fail to load the map stays empty.
     */
    public void reloadUids() {
        this.uidByName.clear();
        File file = new File(PackageDirs.getDataDir(), "uid-list.ini");
        if (!loadUids(file)) {
            loadUids(new File(PackageDirs.getDataDir(), "uid-list.ini.bak"));
        }
    }
}
