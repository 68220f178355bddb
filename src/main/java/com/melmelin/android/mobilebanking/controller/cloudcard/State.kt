/*
 * Enrolment outcome: none, this device, or a transfer case.
 */
package com.melmelin.android.mobilebanking.controller.cloudcard

sealed class State {
    object NotEnrolled : State()
    object EnrolledOnThisDevice : State()
    class Transfer(val transferState: TransferState) : State()
}
