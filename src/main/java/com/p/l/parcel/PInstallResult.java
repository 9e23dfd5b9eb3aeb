/*
 * Parcelable install answer with a success flag, a package name and an error text. A fresh
 * instance has isSuccess false and both strings null; PluginManager builds one this way when the
 * service gives no reply.
 */
package com.p.l.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer to an install: whether it worked, whether it replaced an installed app, and why not.
 */
public class PInstallResult implements Parcelable {
    public boolean isSuccess;
    public String packageName;
    public String error;

    public PInstallResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as an int: 1 for true, 0 for false. The reader treats any non-zero
        // value as true.
        dest.writeInt(this.isSuccess ? 1 : 0);
        dest.writeString(this.packageName);
        dest.writeString(this.error);
    }

    protected PInstallResult(Parcel in) {
        this.isSuccess = in.readInt() != 0;
        this.packageName = in.readString();
        this.error = in.readString();
    }

    public static final Parcelable.Creator<PInstallResult> CREATOR = new Parcelable.Creator<PInstallResult>() {
        @Override
        public PInstallResult createFromParcel(Parcel source) {
            return new PInstallResult(source);
        }

        @Override
        public PInstallResult[] newArray(int size) {
            return new PInstallResult[size];
        }
    };
}
