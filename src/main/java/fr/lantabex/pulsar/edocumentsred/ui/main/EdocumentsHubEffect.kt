/*
 * One-shot navigation commands from the hub view model; the activity maps each one to a single
 * destination activity.
 */
package fr.lantabex.pulsar.edocumentsred.ui.main

import fr.lantabex.pulsar.sdk.ui.mvi.Effect

internal sealed interface EdocumentsHubEffect : Effect {
    data object GoToDocuments : EdocumentsHubEffect
    data object GoToRibIbans : EdocumentsHubEffect
    data object GoToContracts : EdocumentsHubEffect
}
