/*
 * Lists the one-off events the view model sends to the activity: open enrollment, or show the
 * deactivation dialog.
 */
package fr.lantabex.pulsar.transfer.ui.epiconfiguration

import fr.lantabex.pulsar.sdk.ui.mvi.Effect

sealed interface EpiConfigurationEffect : Effect{
    object GoToEpiEnrollment : EpiConfigurationEffect
    object EpiDeactivation : EpiConfigurationEffect
}
