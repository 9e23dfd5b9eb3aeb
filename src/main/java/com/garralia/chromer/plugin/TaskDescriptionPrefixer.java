/*
 * Prefixes each task label with "P: ", keeping the icon and primary color. Labels that already
 * start with the prefix are returned unchanged, so repeated calls add it only once.
 */
package com.garralia.chromer.plugin;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.os.Build;

import app.plugin.bridge.BridgeListener;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class TaskDescriptionPrefixer implements BridgeListener {


    @Override
    public ActivityManager.TaskDescription prefixTaskLabel(ActivityManager.TaskDescription taskDescription) {
        String label = taskDescription.getLabel();

        // A null label becomes empty, so the resulting label is just "P: ".
        label = label == null ? "" : label;

        if (label.startsWith("P: ")) {
            // If we already added prefix
            return taskDescription;
        }

        // Example: label "Notes" gives "P: Notes"; passing that result in again returns it as is.
        ActivityManager.TaskDescription result = new ActivityManager.TaskDescription("P: " + label, taskDescription.getIcon(), taskDescription.getPrimaryColor());
        return result;
    }
}
