package com.p.l.client.config;

/**
 * Settings of the engine's client side.
 */
public class AppConfig {
    /** How notification icons are shown; 0 = the host's status logo. */
    public static int iconMode = 0;
}
