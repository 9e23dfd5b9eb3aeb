/*
 * Parcelable user of the space, carrying only an int id, which is written and read as a single
 * int.
 */
package com.p.l.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user of the space.
 */
public class PUserInfo implements Parcelable {
    public int id;

    public PUserInfo(int id) {
        this.id = id;
    }

    protected PUserInfo(Parcel in) {
        this.id = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
    }

    public static final Creator<PUserInfo> CREATOR = new Creator<PUserInfo>() {
        @Override
        public PUserInfo createFromParcel(Parcel source) {
            return new PUserInfo(source);
        }

        @Override
        public PUserInfo[] newArray(int size) {
            return new PUserInfo[size];
        }
    };
}
