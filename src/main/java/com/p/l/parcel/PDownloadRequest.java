/*
 * Parcelable record of a long id and four strings. It is built either empty, for the caller to
 * fill, or from a parcel. The public Parcel constructor lets code outside the class read a record
 * straight from a parcel, not only through CREATOR. The notification target is kept as three
 * separate strings, and the extras travel as a single string, not a Bundle.
 */
package com.p.l.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A download that an app in the space enqueued with the system download provider. Also the
 * record format of the download service's config file.
 */
public class PDownloadRequest implements Parcelable {
    /**
     * Zero until set, since the no-argument constructor leaves every field at its default.
     */
    public long id;
    public String packageName;
    public String notificationPkg;
    public String notificationClass;
    public String notificationextras;

    public PDownloadRequest() {
    }

    public PDownloadRequest(Parcel in) {
        this.id = in.readLong();
        this.packageName = in.readString();
        this.notificationPkg = in.readString();
        this.notificationClass = in.readString();
        this.notificationextras = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor.
        dest.writeLong(this.id);
        dest.writeString(this.packageName);
        dest.writeString(this.notificationPkg);
        dest.writeString(this.notificationClass);
        dest.writeString(this.notificationextras);
    }

    public static final Creator<PDownloadRequest> CREATOR = new Creator<PDownloadRequest>() {
        @Override
        public PDownloadRequest createFromParcel(Parcel source) {
            return new PDownloadRequest(source);
        }

        @Override
        public PDownloadRequest[] newArray(int size) {
            return new PDownloadRequest[size];
        }
    };
}
