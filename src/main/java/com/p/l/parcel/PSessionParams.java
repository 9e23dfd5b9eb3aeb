/*
 * Parcelable set of session request fields: mode, size, target package, icon and label. Declaring
 * only the Parcel constructor removes the default one, so instances come only from a parcel. The
 * read and write orders must stay in step, and a null icon travels as a null marker.
 */
package com.p.l.parcel;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What an app of the space asks for when it opens an installer session.
 */
public class PSessionParams implements Parcelable {
    public int mode;
    public long sizeBytes;
    public String appPackageName;
    public Bitmap appIcon;
    public String appLabel;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mode);
        dest.writeLong(this.sizeBytes);
        dest.writeString(this.appPackageName);
        dest.writeParcelable(this.appIcon, flags);
        dest.writeString(this.appLabel);
    }

    protected PSessionParams(Parcel in) {
        this.mode = in.readInt();
        this.sizeBytes = in.readLong();
        this.appPackageName = in.readString();
        this.appIcon = in.readParcelable(Bitmap.class.getClassLoader());
        this.appLabel = in.readString();
    }

    public static final Parcelable.Creator<PSessionParams> CREATOR = new Parcelable.Creator<PSessionParams>() {
        @Override
        public PSessionParams createFromParcel(Parcel source) {
            return new PSessionParams(source);
        }

        @Override
        public PSessionParams[] newArray(int size) {
            return new PSessionParams[size];
        }
    };
}
