/*
 * Receives the callback for a started GMS process and does nothing with it.
 */
package com.garralia.chromer.plugin;

import com.p.l.server.pservice.activity.UICallBack;

public class ProcessStartListener implements UICallBack {

    @Override
    public void onGmsProcessStarted() {


    }
}
