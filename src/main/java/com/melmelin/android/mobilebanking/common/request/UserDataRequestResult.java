/*
 * Holds the outcome of a user-data request, a status from ResultType plus an optional User, and
 * sends both through an Android Parcel. The status travels as its enum ordinal, with -1 for null,
 * followed by the user.
 */
package com.melmelin.android.mobilebanking.common.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.melmelin.android.mobilebanking.common.model.User;

public class UserDataRequestResult implements Parcelable {

    public enum ResultType {
        PLAY_SERVICES_OUTDATED,
        NO_DEVICE_CONNECTED,
        TIMEOUT_REACHED,
        UNKNOWN_ERROR,
        NO_ALD,
        ALD_EXPIRED,
        NO_INTERNET,
        NO_FAVOURITE_ACCOUNT,
        WS_KO,
        OK
    }

    private ResultType resultType;
    private User user;

    public ResultType getResultType() {
        return resultType;
    }

    public User getUser() {
        return user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ordinal encoding ties both sides to the same constant order: inserting a constant
        // before OK shifts every later index.
        dest.writeInt(this.resultType == null ? -1 : this.resultType.ordinal());
        dest.writeParcelable(this.user, 0);
    }

    public UserDataRequestResult(ResultType resultType, User user) {
        this.resultType = resultType;
        this.user = user;
    }

    private UserDataRequestResult(Parcel in) {
        int tmpType = in.readInt();
        this.resultType = null;
        // Any index outside 0..9 (the ten constants), including -1, leaves resultType null instead
        // of throwing.
        if (tmpType < ResultType.values().length && tmpType > -1) {
            this.resultType = ResultType.values()[tmpType];
        }
        // Must follow the int read, mirroring the write order in writeToParcel.
        this.user = in.readParcelable(User.class.getClassLoader());
    }

    public static final Parcelable.Creator<UserDataRequestResult> CREATOR
            = new Parcelable.Creator<UserDataRequestResult>() {
        public UserDataRequestResult createFromParcel(Parcel in) {
            return new UserDataRequestResult(in);
        }

        public UserDataRequestResult[] newArray(int size) {
            return new UserDataRequestResult[size];
        }
    };
}
