/*
 * Builds the engine's file paths under the host's data dir, and needs PluginManager.startup to
 * have set the context. Only the base "pb/data" directory is created, on every lookup when absent;
 * the "app" and "user" subpaths are only named here. For example, getUserDataDir(0, "com.example")
 * gives <dataDir>/pb/data/user/0/com.example.
 */
package com.p.l.os;

import android.content.Context;

import com.p.l.client.runtime.PluginManager;

import java.io.File;

/**
 * Where the engine keeps its files: "pb/data" under the host's own data dir, with the installed
 * apps under "app/<package>/base.apk" and their data under "user/<id>/<package>".
 */
public class PackageDirs {

    public static File getDataDir() {
        Context context = PluginManager.getInstance().getContext();
        File dir = new File(new File(context.getDataDir(), "pb"), "data");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getDataFile(String name) {
        return new File(getDataDir(), name);
    }

    public static File getPackageApk(String packageName) {
        return new File(new File(new File(getDataDir(), "app"), packageName), "base.apk");
    }

    public static File getUserDataDir(int userId, String packageName) {
        return new File(new File(new File(getDataDir(), "user"), String.valueOf(userId)), packageName);
    }
}
