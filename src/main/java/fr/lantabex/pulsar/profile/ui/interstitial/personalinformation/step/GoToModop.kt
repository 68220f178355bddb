/*
 * Payload-free singleton Effect, so every emission is the same instance.
 */
package fr.lantabex.pulsar.profile.ui.interstitial.personalinformation.step

import fr.lantabex.pulsar.sdk.ui.mvi.Effect

internal object GoToModop : Effect
