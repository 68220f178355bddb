/*
 * Singleton effect that makes the activity cancel the PISP flow and close.
 */
package fr.lantabex.pulsar.login.ui.pisp.nativepisp

import fr.lantabex.pulsar.sdk.ui.mvi.Effect

object CancelPISP : Effect
