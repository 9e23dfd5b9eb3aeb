package com.p.l.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of parcelables of any type, each written with its class so the reader can rebuild it.
 */
public class DAParceledListSlice implements Parcelable {
    private final List list;

    public DAParceledListSlice(List list) {
        this.list = list != null ? list : new ArrayList();
    }

    public List getList() {
        return this.list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.list.size());
        for (Object item : this.list) {
            dest.writeParcelable((Parcelable) item, flags);
        }
    }

    protected DAParceledListSlice(Parcel in) {
        int size = in.readInt();
        this.list = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            this.list.add(in.readParcelable(DAParceledListSlice.class.getClassLoader()));
        }
    }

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
