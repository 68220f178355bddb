/*
 * Carries the outcome of a user data request on the EventBus: the request code, a success flag and
 * the result. JokariDataLayerListener builds it, and MeteoService reads it.
 */
package com.melmelin.android.mobilebanking.wear.event;

import com.melmelin.android.mobilebanking.common.request.UserDataRequestResult;

public class UserDataEvent {

    private int mRequestCode;
    private boolean isSuccess;
    private UserDataRequestResult mResult;

    /**
     * On failure the listener passes false with a result whose user is null, so readers should
     * check the result type first.
     */
    public UserDataEvent(int requestCode, boolean isSuccess, UserDataRequestResult result) {
        this.mRequestCode = requestCode;
        this.isSuccess = isSuccess;
        this.mResult = result;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public UserDataRequestResult getResult() {
        return mResult;
    }
}
