/*
 * Mutable statics with no synchronization. Readers see whatever was last assigned.
 */
package app.plugin.bridge;

/**
 * What the host app hands to the bridge before it starts (set by PluginSetup).
 */
public class BridgeConfig {
    public static BridgeCallback callback;
    public static BridgeListener listener;
    public static String pluginPackage;
    public static String pluginPath;
}
