package com.garralia.chromer.ac.p;

import com.garralia.chromer.ac.AboutActivity;

/**
 * Adds nothing to AboutActivity; the settings help entry starts this class.
 */
public class aa extends AboutActivity {

}
