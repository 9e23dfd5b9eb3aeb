/*
 * Parcelable crash report: exception class, message and stack frames. Each frame is flattened into
 * its class, method and file names plus its line number, after a count. Writing needs elements to
 * be non-null, because its length is written first.
 */
package com.p.l.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The stack of a crash in an app of the space, as reported to the engine.
 */
public class PStacktraceElement implements Parcelable {
    public String exceptionClass;
    public String message;
    public StackTraceElement[] elements;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.exceptionClass);
        dest.writeString(this.message);
        dest.writeInt(this.elements.length);
        for (StackTraceElement element : this.elements) {
            dest.writeString(element.getClassName());
            dest.writeString(element.getMethodName());
            // The file name may be null, and line numbers may be negative, such as -2 for native
            // frames. Both pass through unchanged.
            dest.writeString(element.getFileName());
            dest.writeInt(element.getLineNumber());
        }
    }

    protected PStacktraceElement(Parcel in) {
        this.exceptionClass = in.readString();
        this.message = in.readString();
        this.elements = new StackTraceElement[in.readInt()];
        for (int i = 0; i < this.elements.length; i++) {
            // Java evaluates the arguments left to right, so the three strings and the int are
            // read in the order written above.
            this.elements[i] = new StackTraceElement(in.readString(), in.readString(), in.readString(), in.readInt());
        }
    }

    public static final Parcelable.Creator<PStacktraceElement> CREATOR = new Parcelable.Creator<PStacktraceElement>() {
        @Override
        public PStacktraceElement createFromParcel(Parcel source) {
            return new PStacktraceElement(source);
        }

        @Override
        public PStacktraceElement[] newArray(int size) {
            return new PStacktraceElement[size];
        }
    };
}
