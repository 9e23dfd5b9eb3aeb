/*
 * Holds the space's packages by name, a uid for each from UidAllocator, per-user hidden sets and
 * per-user component states, and builds each answer from a copy of the stored PackageInfo. A
 * package is seen by a user only when installed and not hidden for that user, and its per-user uid
 * is userId times 100000 plus its allocated uid. Explicit component intents are looked up
 * directly; implicit ones are matched by the device's package manager and then mapped back onto
 * the space's own components. The constructor reloads uids and publishes the singleton, which
 * ClientManagerImpl needs before loading packages.
 */
package com.p.l.server.pservice.pm;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.util.SparseArray;

import com.app.service.interfaces.PackageInstaller;
import com.app.service.interfaces.IPPackageManager;
import com.p.l.client.runtime.PluginManager;
import com.p.l.os.PackageDirs;
import com.p.l.parcel.DAParceledListSlice;
import com.p.l.parcel.PParceledListSlice;
import com.p.l.server.pservice.activity.UidAllocator;
import com.p.l.server.pservice.pm.parser.PPackage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The package manager of the space: answers the apps' package queries from the packages installed
 * in it, per user. Intent filters are matched by the device's package manager, limited to the
 * packages of the space.
 */
public class PackageManagerService extends IPPackageManager.Stub {
    /**
     * Set by the constructor; getInstance returns null until one has been built.
     */
    private static volatile PackageManagerService instance;

    /**
     * Installed packages by name in insertion order; queries walk them in that order, so in
     * getProviderInfo the first visible match wins. Guarded by this object's lock.
     */
    private final Map<String, PPackage> packages = new LinkedHashMap<>();
    /**
     * User id to the names hidden for that user; a user with no entry hides nothing.
     */
    private final SparseArray<Set<String>> hiddenPackages = new SparseArray<>();
    /**
     * Keyed by user id, a slash and the flattened component, for example "0/com.a/com.a.Main";
     * only COMPONENT_ENABLED_STATE_DISABLED has an effect, in isDisabled.
     */
    private final Map<String, Integer> componentStates = new HashMap<>();
    private final UidAllocator uidAllocator = new UidAllocator();

    public PackageManagerService() {
        // reloadUids runs before this object is published, so it comes before any addPackage.
        uidAllocator.reloadUids();
        instance = this;
    }

    public static PackageManagerService getInstance() {
        return instance;
    }

    // Packages of the space, as ClientManagerImpl installs and removes them.

    public synchronized int addPackage(PPackage pkg) {
        // Replaces any earlier PPackage of that name and returns whatever allocateUid gives for
        // it.
        packages.put(pkg.packageName, pkg);
        return uidAllocator.allocateUid(pkg);
    }

    /**
     * Also clears the name from every user's hidden set, so a later install of the same name
     * starts visible to all users.
     */
    public synchronized void removePackage(String packageName) {
        packages.remove(packageName);
        for (int i = 0; i < hiddenPackages.size(); i++) {
            hiddenPackages.valueAt(i).remove(packageName);
        }
    }

    /**
     * Creates the user's set on first use; hiding a name that is not installed is allowed and
     * still applies if it is installed later.
     */
    public synchronized void setPackageHidden(int userId, String packageName, boolean hidden) {
        Set<String> hiddenSet = hiddenPackages.get(userId);
        if (hiddenSet == null) {
            hiddenSet = new HashSet<>();
            hiddenPackages.put(userId, hiddenSet);
        }
        if (hidden) {
            hiddenSet.add(packageName);
        } else {
            hiddenSet.remove(packageName);
        }
    }

    /**
     * A null name is never visible; a package installed and hidden for user 10 is visible to user
     * 0 but not to user 10.
     */
    public synchronized boolean isVisible(String packageName, int userId) {
        Set<String> hiddenSet = hiddenPackages.get(userId);
        return packageName != null && packages.containsKey(packageName)
                && (hiddenSet == null || !hiddenSet.contains(packageName));
    }

    /**
     * Ignores visibility, unlike getPackage.
     */
    public synchronized PPackage getPPackage(String packageName) {
        return packages.get(packageName);
    }

    private synchronized PPackage getPackage(String packageName, int userId) {
        return isVisible(packageName, userId) ? packages.get(packageName) : null;
    }

    /**
     * Returns a new list of the visible packages, so callers iterate it without the lock.
     */
    private synchronized List<PPackage> getPackages(int userId) {
        List<PPackage> list = new ArrayList<>();
        for (PPackage pkg : packages.values()) {
            if (isVisible(pkg.packageName, userId)) {
                list.add(pkg);
            }
        }
        return list;
    }

    /**
     * The package's info as an app of the user sees it: its APK in the space, its data dir and
     * uid there, and the parts the flags ask for.
     */
    private PackageInfo buildPackageInfo(PPackage pkg, int flags, int userId) {
        // Works on the result of copyPackageInfo and sets the per-user fields on that.
        PackageInfo info = pkg.copyPackageInfo();
        ApplicationInfo app = info.applicationInfo;
        // Each user gets its own data dir and uid; with an allocated uid of 10057, user 10 gets
        // 1010057.
        app.dataDir = PackageDirs.getUserDataDir(userId, pkg.packageName).getPath();
        app.uid = getPackageUid(pkg.packageName, userId);
        // Each part is kept only when its flag is set, so flags 0 give the package and its
        // ApplicationInfo with no components, permissions or signatures.
        if ((flags & PackageManager.GET_ACTIVITIES) == 0) info.activities = null;
        if ((flags & PackageManager.GET_RECEIVERS) == 0) info.receivers = null;
        if ((flags & PackageManager.GET_SERVICES) == 0) info.services = null;
        if ((flags & PackageManager.GET_PROVIDERS) == 0) info.providers = null;
        if ((flags & PackageManager.GET_PERMISSIONS) == 0) {
            info.permissions = null;
            info.requestedPermissions = null;
        }
        if ((flags & PackageManager.GET_SIGNATURES) == 0) info.signatures = null;
        // The components kept are pointed at this user's ApplicationInfo, so their dataDir and uid
        // match the package's.
        for (ComponentInfo[] components : new ComponentInfo[][]{info.activities, info.receivers, info.services, info.providers}) {
            if (components != null) {
                for (ComponentInfo component : components) {
                    component.applicationInfo = app;
                }
            }
        }
        return info;
    }

    /**
     * kind indexes the order activities, receivers, services, providers. Returns null for a null
     * name, a package not visible to the user or a component disabled for that user; otherwise the
     * first component of that kind whose class name equals the requested one, taken from a freshly
     * built per-user copy.
     */
    private ComponentInfo findComponent(ComponentName name, int kind, int userId) {
        PPackage pkg = name == null ? null : getPackage(name.getPackageName(), userId);
        if (pkg == null || isDisabled(name, userId)) {
            return null;
        }
        PackageInfo info = buildPackageInfo(pkg, PPackage.PARSE_FLAGS, userId);
        ComponentInfo[][] all = {info.activities, info.receivers, info.services, info.providers};
        if (all[kind] != null) {
            for (ComponentInfo component : all[kind]) {
                if (name.getClassName().equals(component.name)) {
                    return component;
                }
            }
        }
        return null;
    }

    /**
     * Only an explicit DISABLED state counts; default, enabled and any other stored state leave
     * the component usable.
     */
    private boolean isDisabled(ComponentName name, int userId) {
        Integer state = componentStates.get(userId + "/" + name.flattenToString());
        return state != null && state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    }

    /**
     * Intent resolution for one kind of component (0 activity, 1 receiver, 2 service, 3 provider).
     */
    private List<ResolveInfo> queryIntent(Intent intent, String resolvedType, int flags, int userId, int kind) {
        List<ResolveInfo> result = new ArrayList<>();
        // A null intent gives an empty list, never null.
        if (intent == null) {
            return result;
        }
        ComponentName component = intent.getComponent();
        // An explicit component skips filter matching: it resolves when that component exists, is
        // visible and is not disabled, whatever the intent's action or data.
        if (component != null) {
            ComponentInfo info = findComponent(component, kind, userId);
            if (info != null) {
                result.add(toResolveInfo(info, kind, null));
            }
            return result;
        }
        // A package named on the intent but not visible to the user ends the query empty;
        // otherwise the package stays on the query for the device's manager to apply.
        if (intent.getPackage() != null && !isVisible(intent.getPackage(), userId)) {
            return result;
        }
        // Works on a copy, so setting the resolved type leaves the caller's intent unchanged.
        Intent query = new Intent(intent);
        if (resolvedType != null) {
            // setDataAndType keeps the data but forces the MIME type the caller resolved.
            query.setDataAndType(intent.getData(), resolvedType);
        }
        PackageManager pm = PluginManager.getInstance().getContext().getPackageManager();
        // GET_RESOLVED_FILTER makes the device's results carry the matched IntentFilter, which
        // toResolveInfo keeps by copying the match.
        int queryFlags = flags | PackageManager.GET_RESOLVED_FILTER;
        // kind picks the device query: 0 activities, 1 receivers, 2 services, any other value
        // providers.
        List<ResolveInfo> matches = kind == 0 ? pm.queryIntentActivities(query, queryFlags)
                : kind == 1 ? pm.queryBroadcastReceivers(query, queryFlags)
                : kind == 2 ? pm.queryIntentServices(query, queryFlags)
                : pm.queryIntentContentProviders(query, queryFlags);
        for (ResolveInfo match : matches) {
            // Receivers come back in activityInfo, so these three fields cover all four kinds; a
            // result with none of them is skipped.
            ComponentInfo matched = match.activityInfo != null ? match.activityInfo
                    : match.serviceInfo != null ? match.serviceInfo : match.providerInfo;
            if (matched == null) {
                continue;
            }
            // A device match is kept only if the same package and class is visible and enabled in
            // the space, and the space's copy of the component replaces the device's.
            ComponentInfo info = findComponent(new ComponentName(matched.packageName, matched.name), kind, userId);
            if (info != null) {
                result.add(toResolveInfo(info, kind, match));
            }
        }
        return result;
    }

    private static ResolveInfo toResolveInfo(ComponentInfo info, int kind, ResolveInfo match) {
        // Copying the device match keeps its filter, priority and match data; all component fields
        // are then cleared and only the one for this kind is set, with receivers and activities
        // both using activityInfo.
        ResolveInfo resolveInfo = match != null ? new ResolveInfo(match) : new ResolveInfo();
        resolveInfo.activityInfo = null;
        resolveInfo.serviceInfo = null;
        resolveInfo.providerInfo = null;
        if (kind == 2) {
            resolveInfo.serviceInfo = (ServiceInfo) info;
        } else if (kind == 3) {
            resolveInfo.providerInfo = (ProviderInfo) info;
        } else {
            resolveInfo.activityInfo = (ActivityInfo) info;
        }
        return resolveInfo;
    }

    @Override
    public PackageInstaller getPackageInstaller() {
        // Null until an InstallerStub has been constructed.
        return PackageInstallerService.InstallerStub.getInstance();
    }

    @Override
    public ApplicationInfo getApplicationInfo(String packageName, int flags, int userId) {
        PPackage pkg = getPackage(packageName, userId);
        // Built with the caller's flags, then only its ApplicationInfo is returned.
        return pkg == null ? null : buildPackageInfo(pkg, flags, userId).applicationInfo;
    }

    @Override
    public boolean isPackageAvailable(int userId, String packageName) {
        return isVisible(packageName, userId);
    }

    @Override
    public PackageInfo getPackageInfo(String packageName, int flags, int userId) {
        PPackage pkg = getPackage(packageName, userId);
        return pkg == null ? null : buildPackageInfo(pkg, flags, userId);
    }

    @Override
    public ResolveInfo resolveIntent(Intent intent, String type, int flags, int userId) {
        List<ResolveInfo> list = queryIntentActivities(intent, type, flags, userId);
        // The first match in the device's order, or the explicit component; null when nothing
        // resolves.
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public ProviderInfo getProviderInfo(String authority, int flags, int userId) {
        // Returns the first visible package's provider whose authority list, split on semicolons,
        // holds the exact name; "a.b;a.c" answers both "a.b" and "a.c".
        for (PPackage pkg : getPackages(userId)) {
            ProviderInfo[] providers = buildPackageInfo(pkg, flags | PackageManager.GET_PROVIDERS, userId).providers;
            if (providers == null) {
                continue;
            }
            for (ProviderInfo provider : providers) {
                if (provider.authority != null && Arrays.asList(provider.authority.split(";")).contains(authority)) {
                    return provider;
                }
            }
        }
        return null;
    }

    @Override
    public boolean verifyComponentIntent(ComponentName componentName, Intent intent, String resolvedType) {
        if (componentName == null || intent == null) {
            return false;
        }
        // Checks whether the intent, made implicit and limited to the component's package,
        // resolves to that class for user 0, so a component declaring no matching filter fails.
        for (ResolveInfo info : queryIntentActivities(new Intent(intent).setComponent(null).setPackage(componentName.getPackageName()), resolvedType, 0, 0)) {
            if (info.activityInfo.name.equals(componentName.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String[] getPackagesForUid(int uid) {
        List<String> names = new ArrayList<>();
        // The user comes from uid / 100000, so 1010057 gives user 10, and only packages visible to
        // that user whose per-user uid equals the whole uid are listed.
        for (PPackage pkg : getPackages(uid / 100000)) {
            if (getPackageUid(pkg.packageName, uid / 100000) == uid) {
                names.add(pkg.packageName);
            }
        }
        // null rather than an empty array when no package has the uid.
        return names.isEmpty() ? null : names.toArray(new String[0]);
    }

    @Override
    public List<ResolveInfo> queryIntentActivities(Intent intent, String resolvedType, int flags, int userId) {
        return queryIntent(intent, resolvedType, flags, userId, 0);
    }

    @Override
    public List<ResolveInfo> queryIntentReceivers(Intent intent, String resolvedType, int flags, int userId) {
        return queryIntent(intent, resolvedType, flags, userId, 1);
    }

    @Override
    public ServiceInfo getServiceInfo(ComponentName componentName, int flags, int userId) {
        return (ServiceInfo) findComponent(componentName, 2, userId);
    }

    @Override
    public PermissionGroupInfo getPermissionGroupInfo(String name, int flags) {
        try {
            // Looked up in the device's package manager; an unknown name gives null.
            return PluginManager.getInstance().getContext().getPackageManager().getPermissionGroupInfo(name, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public List<ResolveInfo> queryIntentServices(Intent intent, String resolvedType, int flags, int userId) {
        return queryIntent(intent, resolvedType, flags, userId, 2);
    }

    @Override
    public List<ResolveInfo> queryIntentContentProviders(Intent intent, String resolvedType, int flags, int userId) {
        return queryIntent(intent, resolvedType, flags, userId, 3);
    }

    @Override
    public int checkPermission(String permission, String packageName, int userId) {
        // Granted exactly when the package is visible to the user and lists the permission in
        // requestedPermissions.
        PPackage pkg = getPackage(packageName, userId);
        String[] requested = pkg == null ? null : pkg.packageInfo.requestedPermissions;
        return requested != null && Arrays.asList(requested).contains(permission)
                ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
    }

    @Override
    public ResolveInfo resolveService(Intent intent, String resolvedType, int flags, int userId) {
        List<ResolveInfo> list = queryIntentServices(intent, resolvedType, flags, userId);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public synchronized int getPackageUid(String packageName, int userId) {
        PPackage pkg = packages.get(packageName);
        // User 2 with an allocated uid of 10057 gives 210057; -1 marks an unknown package,
        // whatever its visibility.
        return pkg == null ? -1 : userId * 100000 + uidAllocator.allocateUid(pkg);
    }

    @Override
    public ActivityInfo getReceiverInfo(ComponentName componentName, int flags, int userId) {
        return (ActivityInfo) findComponent(componentName, 1, userId);
    }

    @Override
    public synchronized void setComponentEnabledSetting(ComponentName componentName, int newState, int flags, int userId) {
        // Stored per user even for components that are not installed; only the DISABLED value
        // changes what findComponent returns.
        componentStates.put(userId + "/" + componentName.flattenToString(), newState);
    }

    @Override
    public DAParceledListSlice getInstalledApplications(int flags, int userId) {
        List<ApplicationInfo> list = new ArrayList<>();
        for (PPackage pkg : getPackages(userId)) {
            // The ApplicationInfo of each visible package, built with the caller's flags.
            list.add(buildPackageInfo(pkg, flags, userId).applicationInfo);
        }
        return new DAParceledListSlice(list);
    }

    @Override
    public PParceledListSlice getInstalledPackages(int flags, int userId) {
        List<PackageInfo> list = new ArrayList<>();
        for (PPackage pkg : getPackages(userId)) {
            list.add(buildPackageInfo(pkg, flags, userId));
        }
        return new PParceledListSlice(list);
    }

    @Override
    public List<String> getPermissionsForPackage(String packageName) {
        // Checks visibility for user 0 and returns a new, modifiable list, empty when the package
        // is not visible there or requests nothing.
        PPackage pkg = getPackage(packageName, 0);
        String[] requested = pkg == null ? null : pkg.packageInfo.requestedPermissions;
        return requested == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(requested));
    }

    /**
     * The providers that run in the process of that name (any process when null) for the uid.
     */
    @Override
    public PParceledListSlice getProvidersForPackage(String processName, int uid, int flags) {
        List<ProviderInfo> list = new ArrayList<>();
        // uid / 100000 gives the user; a package's providers count only when its per-user uid
        // equals uid exactly.
        int userId = uid / 100000;
        for (PPackage pkg : getPackages(userId)) {
            if (getPackageUid(pkg.packageName, userId) != uid) {
                continue;
            }
            ProviderInfo[] providers = buildPackageInfo(pkg, flags | PackageManager.GET_PROVIDERS, userId).providers;
            if (providers == null) {
                continue;
            }
            for (ProviderInfo provider : providers) {
                // Compares with each provider's own processName.
                if (processName == null || processName.equals(provider.processName)) {
                    list.add(provider);
                }
            }
        }
        return new PParceledListSlice(list);
    }

    @Override
    public ActivityInfo getActivityInfo(ComponentName componentName, int flags, int userId) {
        return (ActivityInfo) findComponent(componentName, 0, userId);
    }

    @Override
    public ProviderInfo getProviderInfoForComponent(ComponentName componentName, int flags, int userId) {
        return (ProviderInfo) findComponent(componentName, 3, userId);
    }

    /**
     * The packages of the space that share that user id.
     */
    public synchronized List<String> queryNames(String sharedUserId) {
        // Looks at every package, hidden or not, and returns an empty list for a null id.
        List<String> names = new ArrayList<>();
        for (PPackage pkg : packages.values()) {
            if (sharedUserId != null && sharedUserId.equals(pkg.sharedUserId)) {
                names.add(pkg.packageName);
            }
        }
        return names;
    }

    public PermissionInfo getPermissionInfo(String name, int flags) {
        // Permissions declared by packages visible to user 0 win; otherwise the device's package
        // manager answers, and an unknown name gives null.
        for (PPackage pkg : getPackages(0)) {
            if (pkg.packageInfo.permissions != null) {
                for (PermissionInfo permission : pkg.packageInfo.permissions) {
                    if (permission.name.equals(name)) {
                        return permission;
                    }
                }
            }
        }
        try {
            return PluginManager.getInstance().getContext().getPackageManager().getPermissionInfo(name, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public List<PermissionInfo> queryPermissionsByGroup(String group, int flags) {
        List<PermissionInfo> list = new ArrayList<>();
        for (PPackage pkg : getPackages(0)) {
            if (pkg.packageInfo.permissions != null) {
                for (PermissionInfo permission : pkg.packageInfo.permissions) {
                    // A null group matches permissions that have no group; otherwise the names
                    // must be equal.
                    if (group == null ? permission.group == null : group.equals(permission.group)) {
                        list.add(permission);
                    }
                }
            }
        }
        return list;
    }

    /**
     * The packages of the space whose apps run in the process of that name.
     */
    public List<String> queryPackageNames(String processName) {
        List<String> names = new ArrayList<>();
        // Compares only the application-level processName, among packages visible to user 0.
        for (PPackage pkg : getPackages(0)) {
            if (processName != null && processName.equals(pkg.packageInfo.applicationInfo.processName)) {
                names.add(pkg.packageName);
            }
        }
        return names;
    }

    public List<ProviderInfo> getInstalledProviders(int flags) {
        List<ProviderInfo> list = new ArrayList<>();
        for (PPackage pkg : getPackages(0)) {
            // Providers of every package visible to user 0, built with the caller's flags plus
            // GET_PROVIDERS.
            ProviderInfo[] providers = buildPackageInfo(pkg, flags | PackageManager.GET_PROVIDERS, 0).providers;
            if (providers != null) {
                list.addAll(Arrays.asList(providers));
            }
        }
        return list;
    }
}
