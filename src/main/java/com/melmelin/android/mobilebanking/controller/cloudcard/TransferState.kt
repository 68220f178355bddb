/*
 * Transfer outcome, including when missing permission blocks the check.
 */
package com.melmelin.android.mobilebanking.controller.cloudcard

enum class TransferState {
    UNKNOWN_BECAUSE_PERMISSION,
    HAS_BEEN_ENROLLED_ON_THIS_DEVICE,
    ENROLL_ON_OTHER_DEVICE,
}
