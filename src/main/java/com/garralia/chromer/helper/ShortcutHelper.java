package com.garralia.chromer.helper;

import com.garralia.chromer.ac.webplugin.WebPlugin;

/**
 * Home-screen shortcuts of the web sites.
 */
public class ShortcutHelper {

    /**
     * Carries the web site whose shortcut ShortcutCreator puts once its icon is loaded.
     */
    public static class ShortcutCallback implements ResultCallback {
        public final WebPlugin plugin;

        ShortcutCallback(WebPlugin plugin) {
            this.plugin = plugin;
        }
    }
}
