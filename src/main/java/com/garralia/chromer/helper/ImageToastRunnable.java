package com.garralia.chromer.helper;

/**
 * Defers showImageToast(imageResId, textResId) until run; both values are fixed at construction.
 */
final class ImageToastRunnable implements Runnable {

    final int imageResId;

    final int textResId;

    ImageToastRunnable(int imageResId, int textResId) {
        this.imageResId = imageResId;
        this.textResId = textResId;
    }

    @Override
    public void run() {
        CommonUtils.showImageToast(imageResId, textResId);
    }

}
