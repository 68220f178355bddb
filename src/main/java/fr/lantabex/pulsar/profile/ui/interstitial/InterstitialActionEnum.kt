/*
 * Says whether an interstitial creates or updates the shown value.
 */
package fr.lantabex.pulsar.profile.ui.interstitial

enum class InterstitialActionEnum {

    CREATE,

    UPDATE
}
