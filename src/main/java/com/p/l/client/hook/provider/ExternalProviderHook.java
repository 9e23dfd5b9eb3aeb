/*
 * Rewrites a leading package-name argument before an external provider call. When the first
 * argument is a String naming an installed plugin package, it becomes the host package name. Other
 * first arguments, and names that are not installed, pass through unchanged.
 */
package com.p.l.client.hook.provider;

import com.p.l.a.util.IoUtils;
import com.p.l.client.runtime.PluginManager;

import java.lang.reflect.Method;

public class ExternalProviderHook  extends HookBase {
    public ExternalProviderHook(Object baseInterface) {
        super(baseInterface);
    }

    @Override
    protected void preprocessArgs(Method method, Object... args) {
        if (args != null && args.length > 0 && args[0] instanceof String) {
            IoUtils.logVerbose("ExternalPH", " in ExternalProvider Process arg0 %s", args[0]);
            String packageName = (String) args[0];
            boolean isInstalled = PluginManager.getInstance().isInstalled(packageName);
            if (isInstalled) {
              args[0] = PluginManager.getInstance().getPackageName();
              IoUtils.logVerbose("ExternalPH", " in ExternalProvider Processed arg0 %s", args[0]);
            }
        }
    }
}
