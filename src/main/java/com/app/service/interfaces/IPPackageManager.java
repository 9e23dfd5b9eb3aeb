/*
 * Package-query service of the space, split into a Stub that a server subclass extends and a
 * private Proxy that clients get from asInterface. A client call runs like this: the Proxy method
 * writes the token and arguments and blocks on transact with a fixed code. The server's onTransact
 * checks the token, reads the arguments, calls the subclass method, then writes an exception
 * header and the result. The Proxy reads them back in that order and recycles both parcels. Code
 * 23 answers with a binder for a separate installer interface rather than with a value.
 */
package com.app.service.interfaces;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.p.l.parcel.DAParceledListSlice;
import com.p.l.parcel.PParceledListSlice;
import com.p.l.server.pservice.pm.PackageInstallerService;
import com.p.l.server.pservice.pm.PackageManagerService;

import java.util.List;

/**
 * Binder contract for the package queries served by Stub and called through Proxy. Each method is
 * tied to one transaction code. The code and the argument order must stay identical between
 * Stub.onTransact and the Proxy method, or one side will read the other's fields in the wrong
 * order.
 */
public interface IPPackageManager extends IInterface {

    /**
     * Code 23. The Proxy builds the installer from the reply binder, using it directly when it
     * lives in the caller's process and wrapping it otherwise. It returns null when no binder was
     * sent.
     */
    PackageInstaller getPackageInstaller() throws RemoteException;

    /**
     * Code 25, with arguments packageName, flags and userId. A package the server cannot find
     * comes back as a zero marker and then as null.
     */
    ApplicationInfo getApplicationInfo(String packageName, int flags, int userId) throws RemoteException;

    /**
     * Code 19. It takes a uid rather than a user id, unlike the lookups around it.
     */
    boolean isPackageAvailable(int uid, String packageName) throws RemoteException;

    /**
     * Code 5. mode travels as a plain int and reaches the implementation unchanged. A missing
     * package comes back as null.
     */
    PackageInfo getPackageInfo(String packageName, int mode, int userId) throws RemoteException;

    /**
     * Code 14. The third parameter is named index here and flags in the Proxy and in case 14. Only
     * its position travels, so the names do not affect the wire.
     */
    ResolveInfo resolveIntent(Intent intent, String type, int index, int userId) throws RemoteException;

    /**
     * Code 29, looked up by authority string. Compare getProviderInfoForComponent, which is keyed
     * by component under code 8.
     */
    ProviderInfo getProviderInfo(String authority, int mode, int userId) throws RemoteException;

    /**
     * Code 2. The component and the intent may each be null independently, and the result is a
     * plain yes or no.
     */
    boolean verifyComponentIntent(ComponentName componentName, Intent intent, String resolvedType) throws RemoteException;

    /**
     * Code 1. The uid is the only argument.
     */
    String[] getPackagesForUid(int uid) throws RemoteException;

    /**
     * Code 11. On the client side the results arrive as a newly built ArrayList of ResolveInfo.
     */
    List<ResolveInfo> queryIntentActivities(Intent intent, String resolvedType, int mode, int userId) throws RemoteException;

    /**
     * Code 13. Same wire layout as queryIntentActivities: intent marker, intent, type, flags, user
     * id.
     */
    List<ResolveInfo> queryIntentReceivers(Intent intent, String resolvedType, int mode, int userId) throws RemoteException;

    /**
     * Code 3, keyed by component. Null when the service is not found.
     */
    ServiceInfo getServiceInfo(ComponentName componentName, int flags, int userId) throws RemoteException;

    /**
     * Code 21. Sends a name and flags only, with no user id.
     */
    PermissionGroupInfo getPermissionGroupInfo(String name, int flags) throws RemoteException;

    /**
     * Code 15. Same layout as the other intent queries.
     */
    List<ResolveInfo> queryIntentServices(Intent intent, String resolvedType, int mode, int userId) throws RemoteException;

    /**
     * Code 22. The content-provider variant of the intent queries, with the same layout.
     */
    List<ResolveInfo> queryIntentContentProviders(Intent intent, String resolvedType, int flags, int userId) throws RemoteException;

    /**
     * Code 4. The arguments travel as String, String, int in declaration order.
     */
    int checkPermission(String perm, String packageName, int userId) throws RemoteException;

    /**
     * Code 10. Returns a single ResolveInfo or null rather than a list.
     */
    ResolveInfo resolveService(Intent intent, String resolvedType, int flags, int userId) throws RemoteException;

    /**
     * Code 9. Two arguments: the package name, then the user id.
     */
    int getPackageUid(String packageName, int userId) throws RemoteException;

    /**
     * Code 7. Receivers are described by ActivityInfo, as in the platform's own package manager.
     */
    ActivityInfo getReceiverInfo(ComponentName componentName, int flags, int userId) throws RemoteException;

    /**
     * Code 30. Nothing comes back beyond the exception header.
     */
    void setComponentEnabledSetting(ComponentName componentName, int newState, int flags, int userId) throws RemoteException;

    /**
     * Code 12. The only method here that returns a DAParceledListSlice.
     */
    DAParceledListSlice getInstalledApplications(int flags, int userId) throws RemoteException;

    /**
     * Code 24. Returns a PParceledListSlice, the same slice type as getProvidersForPackage.
     */
    PParceledListSlice getInstalledPackages(int flags, int userId) throws RemoteException;

    /**
     * Code 20. Returns a list of permission names, which may be null.
     */
    List<String> getPermissionsForPackage(String packageName) throws RemoteException;

    /**
     * Code 26. The parameter names differ between this declaration (processName, uid, flags) and
     * the Proxy (packageName, flags, userId). The wire carries String, int, int by position, so
     * the third value written is the one case 26 passes third.
     */
    PParceledListSlice getProvidersForPackage(String processName, int uid, int flags) throws RemoteException;

    /**
     * Code 6. Null when the activity is not found.
     */
    ActivityInfo getActivityInfo(ComponentName componentName, int flags, int userId) throws RemoteException;

    /**
     * Code 8. The component-keyed provider lookup.
     */
    ProviderInfo getProviderInfoForComponent(ComponentName componentName, int flags, int userId) throws RemoteException;

    /**
     * Server side of the binder. A subclass supplies the method bodies, and onTransact unpacks
     * each request and writes the reply. Codes 16, 17, 18, 27 and 28 reach past this interface
     * into PackageManagerService.
     */
    abstract class Stub extends Binder implements IPPackageManager {
        /**
         * Zero passed as the transact flags means a synchronous call (no FLAG_ONEWAY). The Proxy
         * blocks until the reply parcel is filled.
         */
        public static final int NONE = 0;

        public Stub() {
            // Registering the descriptor makes queryLocalInterface return this object, which lets
            // asInterface skip the Proxy for in-process callers. The descriptor is the wire
            // identity. Renaming the Java class leaves the protocol unchanged, but changing this
            // string breaks callers unless every copy changes with it.
            this.attachInterface(this, "com.p.l.interfaces.IPPackageManager");
        }

        /**
         * Returns null for a null binder. A binder from the same process yields the local object
         * itself, so calls on it skip parceling entirely. Any other binder is wrapped in a Proxy
         * that marshals each call.
         */
        public static IPPackageManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface localInterface = iBinder.queryLocalInterface("com.p.l.interfaces.IPPackageManager");
                // The instanceof check guards against a local object registered under this
                // descriptor but implementing another type. Such an object gets a Proxy instead of
                // a bad cast.
                if (localInterface != null && localInterface instanceof IPPackageManager) {
                    return (IPPackageManager) localInterface;
                } else {
                    // Every call through this Proxy is a blocking binder transaction and may throw
                    // RemoteException.
                    return new Stub.Proxy(iBinder);
                }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Shared scratch locals. Each case assigns what it uses before reading it, so no value
            // carries from one case into another.
            ComponentName componentName;
            Intent intent;
            String string;
            boolean flag;
            int flagsArg;
            ActivityInfo activityInfo;
            int intArg;
            int otherInt;
            switch(code) {
                case 1:
                    // enforceInterface throws SecurityException when the caller's token is not
                    // this descriptor. Every case reads the token before any argument, because the
                    // Proxy writes it first.
                    data.enforceInterface("com.p.l.interfaces.IPPackageManager");
                    intArg = data.readInt();
                    String[] uidPackages = this.getPackagesForUid(intArg);
                    // The no-exception header must come before the payload, because the Proxy
                    // calls readException before it reads anything else.
                    reply.writeNoException();
                    // A null array is written with a length of -1, and createStringArray on the
                    // Proxy side returns null for it. Null and empty therefore stay distinct.
                    reply.writeStringArray(uidPackages);
                    return true;
                case 2:
                    data.enforceInterface("com.p.l.interfaces.IPPackageManager");
                    // Each nullable Parcelable argument is preceded by an int marker: 1 means the
                    // object follows and 0 means null. The Proxy writes the same marker, so the
                    // read order here must match the Proxy's write order field by field. Any
                    // mismatch shifts every later read.
                    if (0 != data.readInt()) {
                        componentName = ComponentName.CREATOR.createFromParcel(data);
                    } else {
                        componentName = null;
                    }

                    if (0 != data.readInt()) {
                        intent = Intent.CREATOR.createFromParcel(data);
                    } else {
                        intent = null;
                    }

                    String resolvedType = data.readString();
                    boolean verified = this.verifyComponentIntent(componentName, intent, resolvedType);
                    reply.writeNoException();
                    // Booleans travel as int 1 or 0. The Proxy treats any nonzero value as true.
                    reply.writeInt(verified?1:0);
                    return true;
                // Pairs with Proxy.getServiceInfo: the marker and component, then flags, then user
                // id.
                case 3:
                    data.enforceInterface("com.p.l.interfaces.IPPackageManager");
                    if (0 != data.readInt()) {
                        componentName = ComponentName.CREATOR.createFromParcel(data);
                    } else {
                        componentName = null;
                    }

                    int serviceFlags = data.readInt();
                    int serviceUserId = data.readInt();
                    ServiceInfo serviceInfo = this.getServiceInfo(componentName, serviceFlags, serviceUserId);
                    reply.writeNoException();
                    // A null result is sent as marker 0 with no body. The Proxy turns that back
                    // into null, so "not found" survives the round trip.
                    if (serviceInfo != null) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, the flag for objects
                        // written as a return value. Arguments on the Proxy side are written with
                        // 0.
                        serviceInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                // Pairs with Proxy.checkPermission: two Strings, then the user id.
                case 4:
                    data.enforceInterface("com.p.l.interfaces.IPPackageManager");
                    String permission = data.readString();
                    String permPackage = data.readString();
                    intArg = data.readInt();
                    otherInt = this.checkPermission(permission, permPackage, intArg);
                    reply.writeNoException();
                    // The permission result is passed through unchanged as an int.
                    reply.writeInt(otherInt);
                    return true;
                // Pairs with Proxy.getPackageInfo: name, flags, user id. A null result goes back
                // as marker 0.
                case 5:
                    data.enforceInterface("com.p.l.interfaces.IPPackageManager");

                    String packageName = data.readString();
                    int packageFlags = data.readInt();
                    int packageUserId = data.readInt();
                    PackageInfo packageInfo = this.getPackageInfo(packageName, packageFlags, packageUserId);
                    reply.writeNoException();
                    if (packageInfo != null) {
                        reply.writeInt(1);
                        packageInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                // Pairs with Proxy.getActivityInfo. Cases 3, 6, 7 and 8 all read the same
                // component-keyed layout of marker, component, int, int.
                case 6:
                    data.enforceInterface("com.p.l.interfaces.IPPackageManager");
                    if (0 != data.readInt()) {
                        componentName = ComponentName.CREATOR.createFromParcel(data);
                    } else {
                        componentName = null;
                    }

                    int activityFlags = data.readInt();
                    intArg = data.readInt();
                    activityInfo = this.getActivityInfo(componentName, activityFlags, intArg);
                    reply.writeNoException();
                    if (activityInfo != null) {
                        reply.writeInt(1);
                        activityInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                // Pairs with Proxy.getReceiverInfo.
                case 7:
                    data.enforceInterface("com.p.l.interfaces.IPPackageManager");
                    if (0 != data.readInt()) {
                        componentName = ComponentName.CREATOR.createFromParcel(data);
                    } else {
                        componentName = null;
                    }

                    intArg = data.readInt();
                    otherInt = data.readInt();
                    ActivityInfo receiverInfo = this.getReceiverInfo(componentName, intArg, otherInt);
                    reply.writeNoException();
                    if (receiverInfo != null) {
                        reply.writeInt(1);
                        receiverInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                // Pairs with Proxy.getProviderInfoForComponent.
                case 8:
                    data.enforceInterface("com.p.l.interfaces.IPPackageManager");
                    if (0 != data.readInt()) {
                        componentName = ComponentName.CREATOR.createFromParcel(data);
                    } else {
                        componentName = null;
                    }

                    int providerFlags = data.readInt();
                    otherInt = data.readInt();
                    ProviderInfo providerInfo = this.getProviderInfoForComponent(componentName, providerFlags, otherInt);
                    reply.writeNoException();
                    if (providerInfo != null) {
                        reply.writeInt(1);
                        providerInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                // Pairs with Proxy.getPackageUid: the package name, then the user id.
                case 9:
                    data.enforceInterface("com.p.l.interfaces.IPPackageManager");
                    string = data.readString();
                    otherInt = data.readInt();
                    int uid = this.getPackageUid(string, otherInt);
                    reply.writeNoException();
                    // The uid is returned as a raw int. No special value is added or checked on
                    // this side.
                    reply.writeInt(uid);
                    return true;
                // Pairs with Proxy.resolveService. Cases 10, 11, 13, 14, 15 and 22 all read the
                // intent marker, the intent, the type, flags and user id in that order.
                case 10:
                    data.enforceInterface("com.p.l.interfaces.IPPackageManager");
                    if (0 != data.readInt()) {
                        intent = Intent.CREATOR.createFromParcel(data);
                    } else {
                        intent = null;
                    }

                    String serviceType = data.readString();
                    flagsArg = data.readInt();
                    intArg = data.readInt();
                    ResolveInfo serviceResolveInfo = this.resolveService(intent, serviceType, flagsArg, intArg);
                    reply.writeNoException();
                    if (serviceResolveInfo != null) {
                        reply.writeInt(1);
                        serviceResolveInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                // Pairs with Proxy.queryIntentActivities.
                case 11:
                    data.enforceInterface("com.p.l.interfaces.IPPackageManager");
                    if (0 != data.readInt()) {
                        intent = Intent.CREATOR.createFromParcel(data);
                    } else {
                        intent = null;
                    }

                    String activityType = data.readString();
                    flagsArg = data.readInt();
                    intArg = data.readInt();
                    List<ResolveInfo> activities = this.queryIntentActivities(intent, activityType, flagsArg, intArg);
                    reply.writeNoException();
                    // writeTypedList writes the element count and then each element, or -1 for a
                    // null list. The Proxy's createTypedArrayList mirrors both cases.
                    reply.writeTypedList(activities);
                    return true;
                // Pairs with Proxy.getInstalledApplications: flags, then user id.
                case 12:
                    data.enforceInterface("com.p.l.interfaces.IPPackageManager");
                    flagsArg = data.readInt();
                    intArg = data.readInt();
                    DAParceledListSlice applications = this.getInstalledApplications(flagsArg, intArg);
                    reply.writeNoException();
                    // The presence marker is written as 1 without a null check. If
                    // getInstalledApplications returns null, the next line throws
                    // NullPointerException inside onTransact. Implementations must therefore
                    // always return a slice. The Proxy still checks the marker, so both sides stay
                    // in step.
                    reply.writeInt(1);
                    applications.writeToParcel(reply, 1);
                    return true;
                // Pairs with Proxy.queryIntentReceivers.
                case 13:
                    data.enforceInterface("com.p.l.interfaces.IPPackageManager");
                    if (0 != data.readInt()) {
                        intent = Intent.CREATOR.createFromParcel(data);
                    } else {
                        intent = null;
                    }

                    String receiverType = data.readString();
                    flagsArg = data.readInt();
                    intArg = data.readInt();
                    List<ResolveInfo> receivers = this.queryIntentReceivers(intent, receiverType, flagsArg, intArg);
                    reply.writeNoException();
                    reply.writeTypedList(receivers);
                    return true;
                // Pairs with Proxy.resolveIntent. Replies with one ResolveInfo or marker 0.
                case 14:
                    data.enforceInterface("com.p.l.interfaces.IPPackageManager");
                    if (0 != data.readInt()) {
                        intent = Intent.CREATOR.createFromParcel(data);
                    } else {
                        intent = null;
                    }

                    String intentType = data.readString();
                    flagsArg = data.readInt();
                    intArg = data.readInt();
                    ResolveInfo resolveInfo = this.resolveIntent(intent, intentType, flagsArg, intArg);
                    reply.writeNoException();
                    if (resolveInfo != null) {
                        reply.writeInt(1);
                        resolveInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                // Pairs with Proxy.queryIntentServices.
                case 15:
                    data.enforceInterface("com.p.l.interfaces.IPPackageManager");
                    if (0 != data.readInt()) {
                        intent = Intent.CREATOR.createFromParcel(data);
                    } else {
                        intent = null;
                    }

                    String servicesType = data.readString();
                    flagsArg = data.readInt();
                    intArg = data.readInt();
                    List<ResolveInfo> services = this.queryIntentServices(intent, servicesType, flagsArg, intArg);
                    reply.writeNoException();
                    reply.writeTypedList(services);
                    return true;
                // Reads one String and replies with a String list.
                case 16:
                    data.enforceInterface("com.p.l.interfaces.IPPackageManager");
                    string = data.readString();
                    // This cast is a hard precondition. The transaction works only when the object
                    // serving it is a PackageManagerService; any other Stub subclass throws
                    // ClassCastException here. Cases 17, 18, 27 and 28 depend on the same cast.
                    // None of those operations is declared on IPPackageManager, so the Proxy has no
                    // method that sends codes 16, 17, 18, 27 or 28.
                    List<String> names = ((PackageManagerService) this).queryNames(string);
                    reply.writeNoException();
                    // A null list is written as -1 and read back as null by createStringArrayList.
                    reply.writeStringList(names);
                    return true;
                // Reads a name and flags. A missing PermissionInfo goes back as marker 0.
                case 17:
                    data.enforceInterface("com.p.l.interfaces.IPPackageManager");
                    string = data.readString();
                    flagsArg = data.readInt();
                    PermissionInfo permissionInfo = ((PackageManagerService) this).getPermissionInfo(string, flagsArg);
                    reply.writeNoException();
                    if (permissionInfo != null) {
                        reply.writeInt(1);
                        permissionInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                // Reads a group name and flags, and replies with a typed list of PermissionInfo.
                case 18:
                    data.enforceInterface("com.p.l.interfaces.IPPackageManager");
                    string = data.readString();
                    flagsArg = data.readInt();
                    List<PermissionInfo> groupPermissions = ((PackageManagerService) this).queryPermissionsByGroup(string, flagsArg);
                    reply.writeNoException();
                    reply.writeTypedList(groupPermissions);
                    return true;
                // Pairs with Proxy.isPackageAvailable.
                case 19:
                    data.enforceInterface("com.p.l.interfaces.IPPackageManager");
                    // This is the one call that sends the int first and the String second,
                    // matching isPackageAvailable(uid, packageName). Swapping the order here
                    // without changing the Proxy would misread both values.
                    intArg = data.readInt();
                    string = data.readString();
                    flag = this.isPackageAvailable(intArg, string);
                    reply.writeNoException();
                    reply.writeInt(flag?1:0);
                    return true;
                // Pairs with Proxy.getPermissionsForPackage: one String in, a String list out.
                case 20:
                    data.enforceInterface("com.p.l.interfaces.IPPackageManager");
                    string = data.readString();
                    List<String> permissions = this.getPermissionsForPackage(string);
                    reply.writeNoException();
                    reply.writeStringList(permissions);
                    return true;
                // Pairs with Proxy.getPermissionGroupInfo: the name, then flags.
                case 21:
                    data.enforceInterface("com.p.l.interfaces.IPPackageManager");
                    string = data.readString();
                    flagsArg = data.readInt();
                    PermissionGroupInfo groupInfo = this.getPermissionGroupInfo(string, flagsArg);
                    reply.writeNoException();
                    if (groupInfo != null) {
                        reply.writeInt(1);
                        groupInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                // Pairs with Proxy.queryIntentContentProviders.
                case 22:
                    data.enforceInterface("com.p.l.interfaces.IPPackageManager");
                    if (0 != data.readInt()) {
                        intent = Intent.CREATOR.createFromParcel(data);
                    } else {
                        intent = null;
                    }

                    String providerType = data.readString();
                    flagsArg = data.readInt();
                    intArg = data.readInt();
                    List<ResolveInfo> contentProviders = this.queryIntentContentProviders(intent, providerType, flagsArg, intArg);
                    reply.writeNoException();
                    reply.writeTypedList(contentProviders);
                    return true;
                // Pairs with Proxy.getPackageInstaller. It reads nothing after the token.
                case 23:
                    data.enforceInterface("com.p.l.interfaces.IPPackageManager");
                    // The reply always carries the InstallerStub singleton, and
                    // this.getPackageInstaller() is never called. Overriding getPackageInstaller
                    // in a subclass therefore does not change what remote callers receive.
                    PackageInstallerService.InstallerStub installer = PackageInstallerService.InstallerStub.getInstance();
                    reply.writeNoException();
                    // If getInstance returns null, a null binder is written, and the Proxy then
                    // returns a null installer.
                    reply.writeStrongBinder(installer);
                    return true;
                // Pairs with Proxy.getInstalledPackages: flags, then user id.
                case 24:
                    data.enforceInterface("com.p.l.interfaces.IPPackageManager");
                    flagsArg = data.readInt();
                    intArg = data.readInt();
                    PParceledListSlice installedPackages = this.getInstalledPackages(flagsArg, intArg);
                    reply.writeNoException();
                    // Same rule as case 12: a null slice from getInstalledPackages fails here
                    // instead of reaching the caller as null.
                    reply.writeInt(1);
                    installedPackages.writeToParcel(reply, 1);
                    return true;
                // Pairs with Proxy.getApplicationInfo: name, flags, user id.
                case 25:
                    data.enforceInterface("com.p.l.interfaces.IPPackageManager");
                    string = data.readString();
                    flagsArg = data.readInt();
                    intArg = data.readInt();
                    ApplicationInfo applicationInfo = this.getApplicationInfo(string, flagsArg, intArg);
                    reply.writeNoException();
                    if (applicationInfo != null) {
                        reply.writeInt(1);
                        applicationInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                // Pairs with Proxy.getProvidersForPackage: String, int, int.
                case 26:
                    data.enforceInterface("com.p.l.interfaces.IPPackageManager");
                    string = data.readString();
                    flagsArg = data.readInt();
                    intArg = data.readInt();
                    PParceledListSlice providers = this.getProvidersForPackage(string, flagsArg, intArg);
                    reply.writeNoException();
                    // Same rule as case 12: getProvidersForPackage must not return null, because
                    // the marker is already written as 1.
                    reply.writeInt(1);
                    providers.writeToParcel(reply, 1);
                    return true;
                // Reads one String and replies with the String list from queryPackageNames.
                case 27:
                    data.enforceInterface("com.p.l.interfaces.IPPackageManager");
                    string = data.readString();
                    List<String> packageNames = ((PackageManagerService) this).queryPackageNames(string);
                    reply.writeNoException();
                    reply.writeStringList(packageNames);
                    return true;
                // Reads one int and replies with a typed list.
                case 28:
                    data.enforceInterface("com.p.l.interfaces.IPPackageManager");
                    intArg = data.readInt();
                    // The raw List is written with writeTypedList, so every element must be a
                    // Parcelable.
                    List providerList = ((PackageManagerService) this).getInstalledProviders(intArg);
                    reply.writeNoException();
                    reply.writeTypedList(providerList);
                    return true;
                // Pairs with Proxy.getProviderInfo, the authority-keyed lookup.
                case 29:
                    data.enforceInterface("com.p.l.interfaces.IPPackageManager");
                    string = data.readString();
                    flagsArg = data.readInt();
                    intArg = data.readInt();
                    ProviderInfo authorityInfo = this.getProviderInfo(string, flagsArg, intArg);
                    reply.writeNoException();
                    if (authorityInfo != null) {
                        reply.writeInt(1);
                        authorityInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                // Pairs with Proxy.setComponentEnabledSetting.
                case 30:
                    data.enforceInterface("com.p.l.interfaces.IPPackageManager");
                    // The arguments are consumed but the request is not applied.
                    if (0 != data.readInt()) {
                        ComponentName.CREATOR.createFromParcel(data);
                    }

                    data.readInt();
                    data.readInt();
                    data.readInt();
                    reply.writeNoException();
                    return true;
                // This value is IBinder.INTERFACE_TRANSACTION, the framework's descriptor query.
                // It is answered without enforceInterface, because the caller sends no token. The
                // string written here must equal every other descriptor in this file.
                case INTERFACE_TRANSACTION:
                    // No writeNoException here: the descriptor query reply holds only the string.
                    reply.writeString("com.p.l.interfaces.IPPackageManager");
                    return true;
                default:
                    // Codes not listed above are handled by Binder, including the framework's own
                    // control transactions.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder, so asInterface on this object finds it locally.
            return this;
        }

        /**
         * Client side. Each method writes the token and then the arguments in the order its
         * onTransact case reads them, sends the matching code, and reads the reply in the order
         * that case writes it.
         */
        private static class Proxy implements IPPackageManager {
            /**
             * Assigned only in the constructor.
             */
            private IBinder remote;
            /**
             * The remote binder is held for the Proxy's lifetime and returned from asBinder.
             */
            Proxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Sends only the token under code 23 and turns the returned binder into a
             * PackageInstaller.
             */
            @Override
            public PackageInstaller getPackageInstaller() throws RemoteException {
                // Both parcels are pooled. The finally block returns them even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                PackageInstaller installer = null;
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageManager");
                    // The boolean from transact is not acted on. The reply is parsed as received,
                    // so reply.readException() and the reads after it decide the result.
                    if(!remote.transact(23, data, reply, Stub.NONE)) {
                    }
                    reply.readException();
                    // A null binder leaves installer as null, which is what the caller receives.
                    IBinder binder = reply.readStrongBinder();
                    if(binder != null) {
                        // An installer object in the same process is used directly. Otherwise the
                        // binder is wrapped in a proxy that marshals its calls.
                        IInterface localInterface = binder.queryLocalInterface("com.p.l.interfaces.IPPackageInstaller");
                        // A local interface of some other type is also wrapped in a proxy instead
                        // of being cast.
                        if(localInterface == null || !(localInterface instanceof PackageInstaller)) {
                            installer = new PackageInstaller.PackageInstallerStub.PackageInstallerProxy(binder);
                        } else {
                            installer = (PackageInstaller) localInterface;
                        }
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return installer;
            }

            /**
             * Writes packageName, flags and userId, then rebuilds an ApplicationInfo from the
             * reply. For example, a package the server cannot find arrives as marker 0, and this
             * returns null without reading further.
             */
            @Override
            public ApplicationInfo getApplicationInfo(String packageName, int flags, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                ApplicationInfo result;
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageManager");
                    data.writeString(packageName);
                    data.writeInt(flags);
                    data.writeInt(userId);
                    if(!this.remote.transact(25, data, reply, 0)) {
                    }

                    // Rethrows any exception the server wrote in place of writeNoException, before
                    // the payload is read.
                    reply.readException();
                    if(0 != reply.readInt()) {
                        // The object must be built before the finally block recycles reply,
                        // because createFromParcel reads directly from it.
                        result = ApplicationInfo.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Blocks until case 19 replies. A server exception is rethrown rather than turned into
             * false.
             */
            @Override
            public boolean isPackageAvailable(int uid, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageManager");
                    data.writeInt(uid);
                    data.writeString(packageName);
                    if(!this.remote.transact(19, data, reply, 0)) {
                    }

                    reply.readException();
                    // Any nonzero int means true, which matches the 1/0 written in case 19.
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Code 5 round trip. mode is written as a raw int into the slot that case 5 reads as
             * flags.
             */
            @Override
            public PackageInfo getPackageInfo(String packageName, int mode, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                PackageInfo result;
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageManager");
                    data.writeString(packageName);
                    data.writeInt(mode);
                    data.writeInt(userId);
                    if(!this.remote.transact(5, data, reply, 0)) {
                    }

                    reply.readException();
                    if(0 != reply.readInt()) {
                        result = PackageInfo.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Example trace: resolveIntent(null, "text/plain", 0, 0) writes 0, the string, 0, 0.
             * Case 14 reads the 0 marker, skips building an Intent, and reads the string next, so
             * every later field stays aligned.
             */
            @Override
            public ResolveInfo resolveIntent(Intent intent, String resolvedType, int flags, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                ResolveInfo result;
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageManager");
                    // The int marker tells case 14 whether an Intent follows. Without it, a null
                    // Intent would shift the reads for resolvedType, flags and userId.
                    if(intent != null) {
                        data.writeInt(1);
                        // Written with flags 0 because it is an argument, not a return value.
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeString(resolvedType);
                    data.writeInt(flags);
                    data.writeInt(userId);
                    // 14 must match the case that reads intent, resolvedType, flags and userId in
                    // this order.
                    if(!this.remote.transact(14, data, reply, 0)) {
                    }

                    reply.readException();
                    if(0 != reply.readInt()) {
                        result = ResolveInfo.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * The authority may be null, because writeString encodes null distinctly and case 29
             * reads it back as null.
             */
            @Override
            public ProviderInfo getProviderInfo(String authority, int mode, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                ProviderInfo result;
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageManager");
                    data.writeString(authority);
                    data.writeInt(mode);
                    data.writeInt(userId);
                    // 29 is the authority-based lookup. The component-based one uses 8.
                    if(!this.remote.transact(29, data, reply, 0)) {
                    }

                    reply.readException();
                    if(0 != reply.readInt()) {
                        result = ProviderInfo.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Returns false only when the server wrote 0. An exception from the server propagates
             * instead.
             */
            @Override
            public boolean verifyComponentIntent(ComponentName componentName, Intent intent, String resolvedType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageManager");
                    // Both nullable arguments carry their own marker, in the order component then
                    // intent, as case 2 reads them.
                    if(componentName != null) {
                        data.writeInt(1);
                        componentName.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if(intent != null) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeString(resolvedType);
                    if(!this.remote.transact(2, data, reply, 0)) {
                    }

                    reply.readException();
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * One uid in, a String array out.
             */
            @Override
            public String[] getPackagesForUid(int uid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String[] result;
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageManager");
                    data.writeInt(uid);
                    if(!this.remote.transact(1, data, reply, 0)) {
                    }

                    reply.readException();
                    // Returns null when the server sent a null array, and an empty array for an
                    // empty one.
                    result = reply.createStringArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * The intent queries all share this shape, and only the code differs: activities 11,
             * receivers 13, services 15, content providers 22.
             */
            @Override
            public List<ResolveInfo> queryIntentActivities(Intent intent, String resolvedType, int flags, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                List result;
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageManager");
                    if(intent != null) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeString(resolvedType);
                    data.writeInt(flags);
                    data.writeInt(userId);
                    if(!this.remote.transact(11, data, reply, 0)) {
                    }

                    reply.readException();
                    // The raw List is returned unchecked. It is null when the server wrote a null
                    // list.
                    result = reply.createTypedArrayList(ResolveInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Code 13 variant of the intent query.
             */
            @Override
            public List<ResolveInfo> queryIntentReceivers(Intent intent, String resolvedType, int flags, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                List result;
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageManager");
                    if(intent != null) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeString(resolvedType);
                    data.writeInt(flags);
                    data.writeInt(userId);
                    if(!this.remote.transact(13, data, reply, 0)) {
                    }

                    reply.readException();
                    result = reply.createTypedArrayList(ResolveInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Component-keyed lookup under code 3. The local named service holds a ServiceInfo or
             * null.
             */
            @Override
            public ServiceInfo getServiceInfo(ComponentName componentName, int flags, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                ServiceInfo service;
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageManager");
                    if(componentName != null) {
                        data.writeInt(1);
                        componentName.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeInt(flags);
                    data.writeInt(userId);
                    if(!this.remote.transact(3, data, reply, 0)) {
                    }

                    // A server-side exception surfaces here as an exception, and the marker is
                    // never read.
                    reply.readException();
                    if(0 != reply.readInt()) {
                        service = ServiceInfo.CREATOR.createFromParcel(reply);
                    } else {
                        service = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return service;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not this Proxy, so asInterface on it builds a
                // fresh Proxy again.
                return this.remote;
            }

            /**
             * Sends a name and flags only; no user id is written.
             */
            @Override
            public PermissionGroupInfo getPermissionGroupInfo(String name, int flags) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                PermissionGroupInfo result;
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageManager");
                    data.writeString(name);
                    data.writeInt(flags);
                    if(!this.remote.transact(21, data, reply, 0)) {
                    }

                    reply.readException();
                    if(0 != reply.readInt()) {
                        result = PermissionGroupInfo.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public List<ResolveInfo> queryIntentServices(Intent intent, String resolvedType, int flags, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                List result;
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageManager");
                    if(intent != null) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeString(resolvedType);
                    data.writeInt(flags);
                    data.writeInt(userId);
                    if(!this.remote.transact(15, data, reply, 0)) {
                    }

                    reply.readException();
                    result = reply.createTypedArrayList(ResolveInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public List<ResolveInfo> queryIntentContentProviders(Intent intent, String resolvedType, int flags, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                List result;
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageManager");
                    if(intent != null) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeString(resolvedType);
                    data.writeInt(flags);
                    data.writeInt(userId);
                    if(!this.remote.transact(22, data, reply, 0)) {
                    }

                    reply.readException();
                    result = reply.createTypedArrayList(ResolveInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Writes perm, packageName, userId in the order case 4 reads them.
             */
            @Override
            public int checkPermission(String perm, String packageName, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageManager");
                    data.writeString(perm);
                    data.writeString(packageName);
                    data.writeInt(userId);
                    if(!this.remote.transact(4, data, reply, 0)) {
                    }

                    reply.readException();
                    // The int from checkPermission is returned exactly as the server sent it.
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Code 10 round trip. Same layout as resolveIntent, but resolves a service.
             */
            @Override
            public ResolveInfo resolveService(Intent intent, String resolvedType, int flags, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                ResolveInfo result;
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageManager");
                    if(intent != null) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeString(resolvedType);
                    data.writeInt(flags);
                    data.writeInt(userId);
                    if(!this.remote.transact(10, data, reply, 0)) {
                    }

                    reply.readException();
                    if(0 != reply.readInt()) {
                        result = ResolveInfo.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Code 9 round trip with two arguments.
             */
            @Override
            public int getPackageUid(String packageName, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageManager");
                    data.writeString(packageName);
                    data.writeInt(userId);
                    if(!this.remote.transact(9, data, reply, 0)) {
                    }

                    reply.readException();
                    // The uid from getPackageUid is returned exactly as the server sent it.
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Code 7, keyed by component like getActivityInfo, but for receivers.
             */
            @Override
            public ActivityInfo getReceiverInfo(ComponentName componentName, int flags, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                ActivityInfo result;
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageManager");
                    if(componentName != null) {
                        data.writeInt(1);
                        componentName.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeInt(flags);
                    data.writeInt(userId);
                    if(!this.remote.transact(7, data, reply, 0)) {
                    }

                    reply.readException();
                    if(0 != reply.readInt()) {
                        result = ActivityInfo.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * A null component is sent as marker 0 and is still followed by the three ints, which
             * case 30 reads in either case.
             */
            @Override
            public void setComponentEnabledSetting(ComponentName componentName, int newState, int flags, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageManager");
                    if(componentName != null) {
                        data.writeInt(1);
                        componentName.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeInt(newState);
                    data.writeInt(flags);
                    data.writeInt(userId);
                    // 30 is read by a case that consumes these four fields and applies none of
                    // them.
                    if(!this.remote.transact(30, data, reply, 0)) {
                    }

                    // No payload follows. Only the exception header is read.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Flags, then userId, matching case 12.
             */
            @Override
            public DAParceledListSlice getInstalledApplications(int flags, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                DAParceledListSlice result;
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageManager");
                    data.writeInt(flags);
                    data.writeInt(userId);
                    if(!this.remote.transact(12, data, reply, 0)) {
                    }

                    reply.readException();
                    // Case 12 always writes 1 here, so null is reached only when the reply is
                    // empty or differently formed.
                    if(0 != reply.readInt()) {
                        result = DAParceledListSlice.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public PParceledListSlice getInstalledPackages(int flags, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                PParceledListSlice result;
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageManager");
                    data.writeInt(flags);
                    data.writeInt(userId);
                    if(!this.remote.transact(24, data, reply, 0)) {
                    }

                    reply.readException();
                    // Case 24 always writes 1 here, so the null branch does not arise from a
                    // normal case-24 reply.
                    if(0 != reply.readInt()) {
                        result = PParceledListSlice.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Code 20: one String out, a String list back.
             */
            @Override
            public List<String> getPermissionsForPackage(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                List result;
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageManager");
                    data.writeString(packageName);
                    if(!this.remote.transact(20, data, reply, 0)) {
                    }

                    reply.readException();
                    // Returns null when the server wrote a null list.
                    result = reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Writes String, int, int under code 26. Case 26 hands these three values to
             * getProvidersForPackage in the same positions.
             */
            @Override
            public PParceledListSlice getProvidersForPackage(String packageName, int flags, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                PParceledListSlice result;
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageManager");
                    data.writeString(packageName);
                    data.writeInt(flags);
                    data.writeInt(userId);
                    if(!this.remote.transact(26, data, reply, 0)) {
                    }

                    reply.readException();
                    // Case 26 always writes 1 here, so the null branch does not arise from a
                    // normal case-26 reply.
                    if(0 != reply.readInt()) {
                        result = PParceledListSlice.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Code 6. The component marker comes before flags and userId, exactly as case 6
             * expects.
             */
            @Override
            public ActivityInfo getActivityInfo(ComponentName componentName, int flags, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                ActivityInfo result;
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageManager");
                    if(componentName != null) {
                        data.writeInt(1);
                        componentName.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeInt(flags);
                    data.writeInt(userId);
                    if(!this.remote.transact(6, data, reply, 0)) {
                    }

                    reply.readException();
                    if(0 != reply.readInt()) {
                        result = ActivityInfo.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Component-keyed provider lookup that returns a ProviderInfo or null.
             */
            @Override
            public ProviderInfo getProviderInfoForComponent(ComponentName componentName, int flags, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                ProviderInfo result;
                try {
                    data.writeInterfaceToken("com.p.l.interfaces.IPPackageManager");
                    if(componentName != null) {
                        data.writeInt(1);
                        componentName.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeInt(flags);
                    data.writeInt(userId);
                    // 8 is the component-based provider lookup. The authority-based
                    // getProviderInfo uses 29, and the two must not be swapped.
                    if(!this.remote.transact(8, data, reply, 0)) {
                    }

                    reply.readException();
                    if(0 != reply.readInt()) {
                        result = ProviderInfo.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }
}
