package com.melmelin.android.mobilebanking.cloudcard.tag

// Pour savoir d'où provient l'utilisateur à l'enrolement ou à la validation SP
enum class SecurpassFromCustomTag(val departureTag: String) {
    /**
     * departureTag is sent as the "type" argument by both sendUsageTag and sendFeatureTag.
     */
    SETTINGS                        ("reglages"),
    CONNECTION                      ("connexion"),
    USAGE                           ("usage"),
    MENU_BURGER                     ("menu burger"),
    BIOMETRIC_SETTINGS              ("reglages biometrie"),
}
