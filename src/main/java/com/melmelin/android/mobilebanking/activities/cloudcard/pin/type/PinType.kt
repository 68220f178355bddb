/*
 * Lists each PIN screen step with a string resource for either its title (the creation steps) or
 * its description (the others), plus the closeVisible, forgetPinVisible and loaderVisible flags;
 * closeVisible is private, so only the enum itself can read it.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard.pin.type

import com.melmelin.android.mobilebanking.R

enum class PinType(
    val title: Int?,
    val description: Int?,
    private val closeVisible: Boolean,
    val forgetPinVisible: Boolean,
    val loaderVisible: Boolean
) {

    CREATION(R.string.securpass_pin_creation, null, false, false, false),
    CREATION_CONFIRMATION(R.string.securpass_pin_creation_confirmation, null, false, false, true),
    MODIFICATION_VERIFY(null,R.string.securpass_pin_modification_verify,true,true,false),
    MODIFICATION_NEW(null,R.string.securpass_pin_modification_new,true,false,false),
    MODIFICATION_CONFIRM(null,R.string.securpass_pin_modification_confirmation,true,false,true),
    VALIDATION(null,R.string.securpass_pin_validation_verify, false, true, true)
}
