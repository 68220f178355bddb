/*
 * Provenance values that toProvenancePair turns into a tag argument.
 */
package com.melmelin.android.mobilebanking.cloudcard.tag

enum class UsageTypeTag(val value: String) {
    INBAND                          ("inband"),
    OUTBAND                         ("outband"),
    UNKNOWN                         ("unknown")
}
