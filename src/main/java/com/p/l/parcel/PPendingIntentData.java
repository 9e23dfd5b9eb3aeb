/*
 * Carries a creator string and a PendingIntent across a Parcel. The constructor turns a raw
 * IBinder into a PendingIntent by writing the binder into a scratch Parcel and reading it back.
 * writeToParcel and the Parcel constructor both handle the creator first and the PendingIntent
 * second, so that order must match on both sides.
 */
package com.p.l.parcel;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class PPendingIntentData implements Parcelable {
    public String creator;
    public PendingIntent pendingIntent;


    public static PendingIntent readPendingIntent(IBinder o) {
        Parcel data = Parcel.obtain();
        data.writeStrongBinder(o);
        // Rewinds to the start so the read sees the binder that was just written; without this,
        // the read would begin past the end of the data.
        data.setDataPosition(0);
        try {
            return PendingIntent.readPendingIntentOrNullFromParcel(data);
        } finally {
            // Returns the scratch Parcel to the pool even when the read throws.
            data.recycle();
        }
    }

    public PPendingIntentData(String creator, IBinder holder) {
        this.creator = creator;
        this.pendingIntent = readPendingIntent(holder);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.creator);
        // A null pendingIntent is written as a null binder, and the Parcel constructor reads it
        // back as null.
        PendingIntent.writePendingIntentOrNullToParcel(this.pendingIntent, dest);
    }

    protected PPendingIntentData(Parcel in) {
        this.creator = in.readString();
        this.pendingIntent = PendingIntent.readPendingIntentOrNullFromParcel(in);
    }

    public static final Creator<PPendingIntentData> CREATOR = new Creator<PPendingIntentData>() {
        @Override
        public PPendingIntentData createFromParcel(Parcel source) {
            return new PPendingIntentData(source);
        }

        @Override
        public PPendingIntentData[] newArray(int size) {
            return new PPendingIntentData[size];
        }
    };
}
