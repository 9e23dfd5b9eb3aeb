/*
 * Exposes observable fields for an update screen. load fills them from the plugin-installed copy
 * of a package and compares that copy with the device-installed one. update reinstalls the device
 * copy into the plugin environment on the thread pool, then posts an UpdateResultTask to the main
 * thread. reset drops both records and the listener.
 */
package com.garralia.chromer.install;

import android.graphics.drawable.Drawable;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import app.plugin.bridge.PluginHelper;

import com.garralia.chromer.apps.InstallFragment;
import com.garralia.chromer.app.ApkInfo;
import com.garralia.chromer.app.AppInfo;
import com.garralia.chromer.helper.PackageUtils;
import com.garralia.chromer.helper.ThreadPoolManager;
import com.p.l.client.runtime.PluginManager;
import com.p.l.parcel.PInstallResult;
import com.p.l.parcel.PInstalledApkInfo;
import com.p.l.a.util.IoUtils;

public class AppUpdateViewModel {

    public final ObservableField<Drawable> icon = new ObservableField<>();

    public final ObservableField<String> name = new ObservableField<>();

    public final ObservableField<String> versionName = new ObservableField<>();

    public final ObservableField<String> versionCode = new ObservableField<>();

    public final ObservableField<String> description = new ObservableField<>();

    public final ObservableBoolean hasUpdate = new ObservableBoolean();

    /**
     * The package as installed on the device, which is the source of the update.
     */
    private AppInfo latestInfo;

    /**
     * The copy installed in the plugin environment; it supplies every displayed field.
     */
    private ApkInfo installedInfo;

    /**
     * Package-private so UpdateResultTask can check it. Both uses cast it to InstallFragment, so
     * it must be one or be null.
     */
    UpdateCallback listener;

    public interface UpdateCallback {

    }

    public AppUpdateViewModel(UpdateCallback listener) {
        this.listener = listener;
    }

    public void reset() {
        latestInfo = null;
        installedInfo = null;
        // Clearing the listener makes a pending UpdateResultTask skip its listener call.
        listener = null;
    }

    public void load(String packageName) {

        PInstalledApkInfo installedApkInfo = PluginHelper.getInstalledApkInfo(packageName, PackageUtils.NONE);
        installedInfo = installedApkInfo == null ? null : new ApkInfo(installedApkInfo);
        AppInfo newInfo = PackageUtils.getAppInfo(packageName);
        latestInfo = newInfo;

        // Expects packageName to be installed as a plugin, because the fields below read from this
        // record.
        ApkInfo info = installedInfo;

        icon.set(info.getIcon());
        name.set(info.getAppName());
        versionName.set(info.getVersionName());
        versionCode.set(info.getVersionCode() + "");
        description.set(info.getInstallDateText());

        if(newInfo == null) {
            hasUpdate.set(false);
            return;
        }

        // An update is offered only when the device version is newer and its ABI is supported. For
        // example, a plugin at code 41 and a device copy at 42 gives true.
        if(info.getVersionCode() < newInfo.getVersionCode()
                && PluginManager.getInstance().isCompatibleAbi(newInfo.getPackageName())) {
            hasUpdate.set(true);
        } else {
            hasUpdate.set(false);
        }

    }

    public void update() {
        // Both records must exist, since the task reads the source path from one and the install
        // flags from the other.
        if(installedInfo == null || latestInfo == null || latestInfo.getPackageInfo() == null) return;
        IoUtils.logVerbose("update", " to update");
        ((InstallFragment) this.listener).installApp(latestInfo);
        // reset() may clear the fields before the pool runs the task, so it keeps its own copies.
        final AppInfo latestInfo = this.latestInfo;
        final ApkInfo installedInfo = this.installedInfo;

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String packageName = latestInfo.getPackageName();
                String diskFile = latestInfo.getPackageInfo().applicationInfo.sourceDir;
                int oldFlag = installedInfo.getInstallFlags();
                // Keeps the plugin's existing install flags and also sets bit value 4.
                int nextFlag = oldFlag | 4;
                PInstallResult pResult = PluginManager.getInstance().installPackage(diskFile, nextFlag);
                // Results are posted to the main thread, which is where UpdateResultTask touches
                // the observable fields and the fragment.
                ThreadPoolManager.getInstance().postToMain(new UpdateResultTask(AppUpdateViewModel.this, pResult.isSuccess, packageName));
            }
        });

    }

}
