/*
 * Empty common supertype of ApkInfo and AppInfo.
 */
package com.garralia.chromer.app;

public abstract class AppInfoBase {
}
