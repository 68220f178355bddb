/*
 * Holds the status of a transfer request and passes it through an Android Parcel as an enum
 * ordinal, -1 for null, followed by a User. The public constructor sets only the status, so user
 * stays null unless the object was read from a parcel.
 */
package com.melmelin.android.mobilebanking.common.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.melmelin.android.mobilebanking.common.model.User;

public class VirementRequestResult implements Parcelable {

    public enum ResultType {
        PLAY_SERVICES_OUTDATED,
        NO_DEVICE_CONNECTED,
        NO_INTERNET,
        TIMEOUT_REACHED,
        UNKNOWN_ERROR,
        WS_KO,
        OK
    }

    private ResultType resultType;
    private User user;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ordinals depend on constant order, so both ends must use the same ResultType
        // declaration; the user is written with flags 0.
        dest.writeInt(this.resultType == null ? -1 : this.resultType.ordinal());
        dest.writeParcelable(this.user, 0);
    }

    public ResultType getResultType() {
        return resultType;
    }

    public VirementRequestResult(ResultType resultType) {
        this.resultType = resultType;
    }

    private VirementRequestResult(Parcel in) {
        int tmpType = in.readInt();
        // Only -1 is mapped to null; every other value is used directly as an index into values().
        this.resultType = tmpType == -1 ? null : ResultType.values()[tmpType];
        this.user = (User) in.readParcelable(User.class.getClassLoader());
    }

    public static final Parcelable.Creator<VirementRequestResult> CREATOR
            = new Parcelable.Creator<VirementRequestResult>() {
        public VirementRequestResult createFromParcel(Parcel in) {
            return new VirementRequestResult(in);
        }

        public VirementRequestResult[] newArray(int size) {
            return new VirementRequestResult[size];
        }
    };
}
