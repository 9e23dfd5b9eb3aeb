package com.p.l.client.hook;

import android.content.ComponentName;
import android.os.IBinder;

import com.p.l.server.pservice.activity.ActivityManagerService;

/**
 * The client's side of the engine's activity manager (in the engine's process here).
 */
public class ActivityManagerProxy {
    private static final ActivityManagerProxy INSTANCE = new ActivityManagerProxy();

    public static ActivityManagerProxy getInstance() {
        return INSTANCE;
    }

    public void onActivityCreated(IBinder token, ComponentName component) {
        if (token != null) {
            ActivityManagerService.getInstance().onActivityCreated(token, component);
        }
    }

    public void onActivityDestroyed(IBinder token) {
        if (token != null) {
            ActivityManagerService.getInstance().onActivityDestroyed(token);
        }
    }
}
