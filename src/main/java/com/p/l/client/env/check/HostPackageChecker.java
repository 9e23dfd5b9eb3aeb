/*
 * Decides whether a package belongs to the host by comparing it with the package name
 * PluginManager reports. It also keeps the framework package name and a set of hosted package
 * names as mutable static fields.
 */
package com.p.l.client.env.check;

import com.p.l.client.runtime.PluginManager;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

/**
 * Packages that are never cloned into the space: the host itself with its companion builds, the
 * framework, and the packages the engine runs for the apps in the space.
 */
public class HostPackageChecker {
    public static String frameworkPackage = "android";
    public static Collection<String> hostedPackages = new HashSet<>(Arrays.asList(
            "com.google.android.gms", "com.google.android.gsf", "com.android.vending"));

    public static boolean isHostPackage(String packageName) {
        if (packageName == null) {
            return false;
        }
        String host = PluginManager.getInstance().getPackageName();
        // With host "a.b", both "a.b" and "a.b.c" match but "a.bc" does not, because the prefix
        // must end at a dot.
        return packageName.equals(host) || packageName.startsWith(host + ".");
    }
}
