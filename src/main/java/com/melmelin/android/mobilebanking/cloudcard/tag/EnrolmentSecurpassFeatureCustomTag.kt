/*
 * Lists the enrolment modalities for tagging. Each one carries the label sent as the feature and a
 * provenance value. SecurpassTagContext stores one of them and reads both fields in
 * sendFeatureTag.
 */
package com.melmelin.android.mobilebanking.cloudcard.tag

enum class EnrolmentSecurpassFeatureCustomTag(
    val enrolmentTag                : String,
    val marketingDigitalTag         : String                        // cet id correspond à une provenance spécifique. Par défaut, c'est vide
) {
    ENROLMENT                       ("enrolement"                ,""),
    TRANSFER                        ("transfert"                 ,""),
    REINSTALL                       ("reinstallation"            ,""),
    FORGOT_PASSWORD                 ("code sp oublie"            ,""),
    PTU                             ("enrolement ptu"            ,""),
    /**
     * DEI and MOBILE send the same feature label and differ only by provenance.
     */
    DEI                             ("marketing digital"         ,"outband"),
    MOBILE                          ("marketing digital"         ,"inband"),
}
