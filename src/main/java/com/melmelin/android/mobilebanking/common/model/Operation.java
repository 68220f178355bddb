/*
 * Parcelable holder for one operation, its four fields written in writeToParcel and read back in
 * the same order by the private Parcel constructor; Account carries a list of them.
 */
package com.melmelin.android.mobilebanking.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One operation of an account as the watch shows it: label, formatted amount, "dd/MM" date, sign.
 */
public class Operation implements Parcelable {

    public String label;
    public String value;
    public String date;
    public OpTypeEnum type;

    public Operation(String label, String value, String date, OpTypeEnum type) {
        this.label = label;
        this.value = value;
        this.date = date;
        this.type = type;
    }

    private Operation(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), (OpTypeEnum) in.readSerializable());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(value);
        dest.writeString(date);
        // The enum goes through Java serialization, matching readSerializable and the cast in the
        // Parcel constructor.
        dest.writeSerializable(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Operation> CREATOR = new Parcelable.Creator<Operation>() {
        public Operation createFromParcel(Parcel in) {
            return new Operation(in);
        }

        public Operation[] newArray(int size) {
            return new Operation[size];
        }
    };
}
