package com.garralia.chromer.ac.p;

import com.garralia.chromer.ac.HotGameActivity;

/**
 * Adds nothing to HotGameActivity; the settings hot_game entry starts this class.
 */
public class hoga extends HotGameActivity {
}
