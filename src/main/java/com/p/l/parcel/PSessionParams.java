package com.p.l.parcel;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What an app of the space asks for when it opens an installer session.
 */
public class PSessionParams implements Parcelable {
    public int mode;
    public int installFlags;
    public int installLocation;
    public long sizeBytes;
    public String appPackageName;
    public Bitmap appIcon;
    public String appLabel;
    public Uri originatingUri;
    public Uri referrerUri;
    public String abiOverride;

    public PSessionParams(int mode) {
        this.mode = mode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mode);
        dest.writeInt(this.installFlags);
        dest.writeInt(this.installLocation);
        dest.writeLong(this.sizeBytes);
        dest.writeString(this.appPackageName);
        dest.writeParcelable(this.appIcon, flags);
        dest.writeString(this.appLabel);
        dest.writeParcelable(this.originatingUri, flags);
        dest.writeParcelable(this.referrerUri, flags);
        dest.writeString(this.abiOverride);
    }

    protected PSessionParams(Parcel in) {
        this.mode = in.readInt();
        this.installFlags = in.readInt();
        this.installLocation = in.readInt();
        this.sizeBytes = in.readLong();
        this.appPackageName = in.readString();
        this.appIcon = in.readParcelable(Bitmap.class.getClassLoader());
        this.appLabel = in.readString();
        this.originatingUri = in.readParcelable(Uri.class.getClassLoader());
        this.referrerUri = in.readParcelable(Uri.class.getClassLoader());
        this.abiOverride = in.readString();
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
