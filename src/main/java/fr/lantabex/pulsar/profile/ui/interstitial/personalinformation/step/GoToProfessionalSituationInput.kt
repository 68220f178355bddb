/*
 * Effect carrying a PersonalInformationStepType. Because it is a data class, instances with equal
 * steps compare equal.
 */
package fr.lantabex.pulsar.profile.ui.interstitial.personalinformation.step

import fr.lantabex.pulsar.profile.ui.model.PersonalInformationStepType
import fr.lantabex.pulsar.sdk.ui.mvi.Effect

internal data class GoToProfessionalSituationInput(
    val personalInformationStepType: PersonalInformationStepType
) : Effect
