package com.garralia.chromer.ac.p;

import com.garralia.chromer.ac.RewardVideoActivity;

/**
 * Adds nothing to RewardVideoActivity.
 */
public class aca extends RewardVideoActivity {
}
