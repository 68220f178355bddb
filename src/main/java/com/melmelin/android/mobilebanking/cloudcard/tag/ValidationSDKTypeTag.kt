/*
 * Labels naming the validation method that a tag reports.
 */
package com.melmelin.android.mobilebanking.cloudcard.tag

enum class ValidationSDKTypeTag(val value: String) {
    CODE_SP                         ("code sp"),
    FINGERPRINT                     ("biometrie")
}
