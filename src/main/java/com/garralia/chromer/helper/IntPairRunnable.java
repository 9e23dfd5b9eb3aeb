package com.garralia.chromer.helper;

/**
 * Defers showImageToast(type, waitTimeMillis) until run; both values are fixed at construction.
 */
final class IntPairRunnable implements Runnable {

    final int type;

    final int waitTimeMillis;

    IntPairRunnable(int type, int waitTimeMillis) {
        this.type = type;
        this.waitTimeMillis = waitTimeMillis;
    }

    @Override
    public void run() {
        CommonUtils.showImageToast(type, waitTimeMillis);
    }

}
