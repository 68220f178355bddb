/*
 * Ordered list of the navigation keys looked up in a post-login Bundle. A key's position selects
 * the redirect lambda at the same index in PostAuthenticationNavigation, so reordering, inserting
 * or removing a key shifts every later mapping.
 */
package com.melmelin.android.mobilebanking.pulsar.login

class ConstantsList : ArrayList<String>() {

    init {
        add("KToSyntheseNew")
        add("KToVirement")
        add("KToCBWallet")
        add("KConfigureFavoriteTransfer")
        add("KToCreditsNew")
        add("KToAssurances2")
        add("KToDocuments")
        add("KToDiddy")
        add("KToIZICASH")
        add("KToPrelevement")
        add("KCCCallConseiller")
        add("KCCPinBlocked")
        add("KCCEnrol")
        add("KContactToAuthent")
        add("KToMsi")
        add("KToMsiNewMessage")
        add("KToMitanix")
        add("KToCBR")
        add("KToWatch")
        add("KToRIBSyntheseHistoALD")
        add("KToRIBSyntheseEnCoursALD")
        add("KToPulsarTransfer")
        add("KToPulsarCBWallet")
        add("KParametres")
        add("KOIAccueil")
        add("KToUri")
    }
}
