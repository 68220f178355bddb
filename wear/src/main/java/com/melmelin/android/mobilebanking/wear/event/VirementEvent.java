/*
 * Carries the outcome of a transfer request on the EventBus: the request code, so a caller can
 * match its own request, a success flag and the result. JokariDataLayerListener posts it both on
 * success and on failure.
 */
package com.melmelin.android.mobilebanking.wear.event;

import com.melmelin.android.mobilebanking.common.request.VirementRequestResult;

public class VirementEvent {

    private int mRequestCode;
    private boolean isSuccess;
    private VirementRequestResult mResult;

    /**
     * On failure isSuccess is false and the result holds only the mapped error type.
     */
    public VirementEvent(int requestCode, boolean isSuccess, VirementRequestResult result) {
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

    public VirementRequestResult getResult() {
        return mResult;
    }
}
