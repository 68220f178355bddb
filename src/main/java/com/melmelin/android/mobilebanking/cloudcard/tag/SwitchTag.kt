/*
 * Holds on/off values, each with the string that is sent.
 */
package com.melmelin.android.mobilebanking.cloudcard.tag

enum class SwitchTag(val value: String) {
    ON                              ("on"),
    OFF                             ("off")
}
