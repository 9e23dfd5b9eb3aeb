package com.garralia.chromer.ac.p;

import com.garralia.chromer.ac.SettingsActivity;

/**
 * Adds nothing to SettingsActivity.
 */
public class sea extends SettingsActivity {
}
