/*
 * Tells whether PIN input is accepted or a validation is under way.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard.pin.type

enum class UserInputState {
    DEFAULT,
    VALIDATION_PROCESSING
}
