/*
 * Parcelable snapshot of an installer session: ids, installer, mode, size, target package, icon
 * and label. writeToParcel and the Parcel constructor use the same field order. The icon goes
 * through writeParcelable, so a null icon survives the trip as null.
 */
package com.p.l.parcel;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The state of an installer session of an app of the space.
 */
public class PSessionInfo implements Parcelable {
    public int sessionId;
    public int userId;
    public String installerPackageName;
    public int mode;
    public long sizeBytes;
    public String appPackageName;
    public Bitmap appIcon;
    public String appLabel;

    public PSessionInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sessionId);
        dest.writeInt(this.userId);
        dest.writeString(this.installerPackageName);
        dest.writeInt(this.mode);
        dest.writeLong(this.sizeBytes);
        dest.writeString(this.appPackageName);
        dest.writeParcelable(this.appIcon, flags);
        dest.writeString(this.appLabel);
    }

    protected PSessionInfo(Parcel in) {
        this.sessionId = in.readInt();
        this.userId = in.readInt();
        this.installerPackageName = in.readString();
        this.mode = in.readInt();
        this.sizeBytes = in.readLong();
        this.appPackageName = in.readString();
        // Uses Bitmap's own class loader to rebuild the icon written above. A null marker gives
        // null.
        this.appIcon = in.readParcelable(Bitmap.class.getClassLoader());
        this.appLabel = in.readString();
    }

    public static final Parcelable.Creator<PSessionInfo> CREATOR = new Parcelable.Creator<PSessionInfo>() {
        @Override
        public PSessionInfo createFromParcel(Parcel source) {
            return new PSessionInfo(source);
        }

        @Override
        public PSessionInfo[] newArray(int size) {
            return new PSessionInfo[size];
        }
    };
}
