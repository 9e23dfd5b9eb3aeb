/*
 * Parcelable pairing a notification id and tag with a Notification object. Only id and tag cross a
 * parcel, so a copy read back always has a null notification. The constructor does not set it
 * either, so code that wants the notification must assign it afterwards.
 */
package com.p.l.parcel;

import android.app.Notification;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The id and tag under which the host posts a notification of an app in the space. The
 * notification itself stays with the engine and is not parcelled.
 */
public class PNotificationRecord implements Parcelable {
    public int id;
    public String tag;
    public Notification notification;

    public PNotificationRecord(int id, String tag) {
        this.id = id;
        this.tag = tag;
    }

    protected PNotificationRecord(Parcel in) {
        this.id = in.readInt();
        this.tag = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.tag);
    }

    public static final Creator<PNotificationRecord> CREATOR = new Creator<PNotificationRecord>() {
        @Override
        public PNotificationRecord createFromParcel(Parcel source) {
            return new PNotificationRecord(source);
        }

        @Override
        public PNotificationRecord[] newArray(int size) {
            return new PNotificationRecord[size];
        }
    };
}
