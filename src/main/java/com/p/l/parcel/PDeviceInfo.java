/*
 * Parcelable record of one user id and seven identifier strings. The constructor sets only userId,
 * so every string stays null until assigned. The writer and the Parcel constructor must use the
 * same order: the int first, then the strings as declared. A field added to one side must be added
 * to the other at the same position.
 */
package com.p.l.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The device identity that the apps of one user of the space see.
 */
public class PDeviceInfo implements Parcelable {
    public int userId;
    /**
     * Any of these strings may be null: writeString writes a null marker and readString gives null
     * back.
     */
    public String deviceId;
    public String androidId;
    public String wifiMac;
    public String bluetoothMac;
    public String iccId;
    public String serial;
    public String gmsAdId;

    public PDeviceInfo(int userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        dest.writeString(this.deviceId);
        dest.writeString(this.androidId);
        dest.writeString(this.wifiMac);
        dest.writeString(this.bluetoothMac);
        dest.writeString(this.iccId);
        dest.writeString(this.serial);
        dest.writeString(this.gmsAdId);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A shift by one field would put every later
     * value into the wrong field.
     */
    protected PDeviceInfo(Parcel in) {
        this.userId = in.readInt();
        this.deviceId = in.readString();
        this.androidId = in.readString();
        this.wifiMac = in.readString();
        this.bluetoothMac = in.readString();
        this.iccId = in.readString();
        this.serial = in.readString();
        this.gmsAdId = in.readString();
    }

    public static final Parcelable.Creator<PDeviceInfo> CREATOR = new Parcelable.Creator<PDeviceInfo>() {
        @Override
        public PDeviceInfo createFromParcel(Parcel source) {
            return new PDeviceInfo(source);
        }

        @Override
        public PDeviceInfo[] newArray(int size) {
            return new PDeviceInfo[size];
        }
    };
}
