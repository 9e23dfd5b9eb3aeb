/*
 * Subclass of PParceledListSlice with the same wire format. Its own CREATOR means a reader asking
 * for this type gets a DAParceledListSlice back.
 */
package com.p.l.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The slice that carries the installed applications: the same format as PParceledListSlice.
 */
public class DAParceledListSlice extends PParceledListSlice {

    public DAParceledListSlice(List list) {
        super(list);
    }

    protected DAParceledListSlice(Parcel in) {
        super(in);
    }

    /**
     * Items are still read with PParceledListSlice's class loader, through the parent's Parcel
     * constructor.
     */
    public static final Parcelable.Creator<DAParceledListSlice> CREATOR = new Parcelable.Creator<DAParceledListSlice>() {
        @Override
        public DAParceledListSlice createFromParcel(Parcel source) {
            return new DAParceledListSlice(source);
        }

        @Override
        public DAParceledListSlice[] newArray(int size) {
            return new DAParceledListSlice[size];
        }
    };
}
