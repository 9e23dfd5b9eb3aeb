package com.garralia.chromer.ac.p;

import com.garralia.chromer.ac.RewardVideoActivity;

/**
 * Adds only a zero-valued constant to RewardVideoActivity.
 */
public class aca extends RewardVideoActivity {
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }
}
