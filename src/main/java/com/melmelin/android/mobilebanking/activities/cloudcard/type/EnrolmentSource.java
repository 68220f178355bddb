/*
 * Names three enrolment origins: FROM_FORGETPASSWORD, FROM_USAGE and DEFAULT.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard.type;

public enum EnrolmentSource {
    FROM_FORGETPASSWORD,
    FROM_USAGE,
    DEFAULT
}
