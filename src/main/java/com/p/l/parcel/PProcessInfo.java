/*
 * Carries a process's name, package, memory figure and pid across a Parcel. writeToParcel and the
 * Parcel constructor use the same field order, so a new field must go at the same place in both.
 */
package com.p.l.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class PProcessInfo implements Parcelable {
    public String processName;
    public String packageName;
    public long memUsed;
    public int pid;

    public PProcessInfo() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.processName);
        dest.writeString(this.packageName);
        dest.writeLong(this.memUsed);
        dest.writeInt(this.pid);

    }

    protected PProcessInfo(Parcel in) {
        this.processName = in.readString();
        this.packageName = in.readString();
        // Read with readLong to match writeLong; changing the type on only one side shifts every
        // field after it.
        this.memUsed = in.readLong();
        this.pid = in.readInt();
    }

    public static final Parcelable.Creator<PProcessInfo> CREATOR = new Parcelable.Creator<PProcessInfo>() {
        @Override
        public PProcessInfo createFromParcel(Parcel source) {
            return new PProcessInfo(source);
        }

        @Override
        public PProcessInfo[] newArray(int size) {
            return new PProcessInfo[size];
        }
    };


}
