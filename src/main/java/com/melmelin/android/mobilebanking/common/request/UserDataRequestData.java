/*
 * Carries a parcelable request with no fields of its own, routed by the path "/data"; all parcel
 * content comes from the superclass.
 */
package com.melmelin.android.mobilebanking.common.request;

import android.os.Parcel;
import android.os.Parcelable;

import fr.solvanor.jokari.AbsWearRequestData;

public class UserDataRequestData extends AbsWearRequestData {

    public static final Parcelable.Creator<UserDataRequestData> CREATOR = new Parcelable.Creator<UserDataRequestData>() {
        @Override
        public UserDataRequestData createFromParcel(Parcel in) {
            return new UserDataRequestData(in);
        }

        @Override
        public UserDataRequestData[] newArray(int size) {
            return new UserDataRequestData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the superclass state, which the private constructor reads back with
        // super(in), so a field added here must be written here and read there in the same order.
        super.writeToParcel(dest, flags);
    }

    public UserDataRequestData() {

    }

    private UserDataRequestData(Parcel in) {
        super(in);
    }

    @Override
    public String getPath() {
        return "/data";
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
