/*
 * Declares one argument-less hook, onGmsProcessStarted, for the host's UI to implement.
 */
package com.p.l.server.pservice.activity;

/**
 * What the engine tells the host's UI about the processes it starts.
 */
public interface UICallBack {
    void onGmsProcessStarted();
}
