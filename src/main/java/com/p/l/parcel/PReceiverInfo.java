/*
 * Carries a receiver's component, its intent filters and a permission string across a Parcel,
 * written and read in that order.
 */
package com.p.l.parcel;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Parcel;
import android.os.Parcelable;

public class PReceiverInfo implements Parcelable {
    public ComponentName component;
    public IntentFilter[] filters;
    public String permission;

    public PReceiverInfo(ComponentName component, IntentFilter[] filters, String permission) {
        this.component = component;
        this.filters = filters;
        this.permission = permission;
    }

    protected PReceiverInfo(Parcel in) {
        // The loader of ComponentName is passed so readParcelable can find that class when it
        // rebuilds the component.
        component = in.readParcelable(ComponentName.class.getClassLoader());
        // Pairs with writeTypedArray below; a null array written there comes back here as null.
        filters = in.createTypedArray(IntentFilter.CREATOR);
        permission = in.readString();
    }

    public static final Creator<PReceiverInfo> CREATOR = new Creator<PReceiverInfo>() {
        @Override
        public PReceiverInfo createFromParcel(Parcel in) {
            return new PReceiverInfo(in);
        }

        @Override
        public PReceiverInfo[] newArray(int size) {
            return new PReceiverInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(component, flags);
        // Filters are written without their class name, which is why the reader must name
        // IntentFilter.CREATOR itself.
        dest.writeTypedArray(filters, flags);
        dest.writeString(permission);
    }
}
