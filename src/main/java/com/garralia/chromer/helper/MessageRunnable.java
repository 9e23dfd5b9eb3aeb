/*
 * Wraps a message so that showing it as a toast can be handed around as a Runnable.
 */
package com.garralia.chromer.helper;

final class MessageRunnable implements Runnable {

    final String message;

    MessageRunnable(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        CommonUtils.showToast(message);
    }

}
