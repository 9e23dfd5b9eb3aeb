/*
 * Holds one public, non-final static package-name string that other code reads.
 */
package com.p.l.client.notification;

/**
 * Keys of the host app handed to the engine.
 */
public class AppConstants {
    public static String appKey = "com.parallel.privacybrowser";
}
