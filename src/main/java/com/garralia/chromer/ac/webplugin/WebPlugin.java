/*
 * Immutable value holder. All three fields are final and set once by the constructor, and callers
 * read them directly, with no getters.
 */
package com.garralia.chromer.ac.webplugin;

/**
 * One web site of the shortcuts page: its name, start url (a Plugin*Activity's HOME_URL) and
 * icon.
 */
public class WebPlugin {
    public final String name;
    public final String url;
    public final int iconResId;

    public WebPlugin(String name, String url, int iconResId) {
        this.name = name;
        this.url = url;
        this.iconResId = iconResId;
    }
}
