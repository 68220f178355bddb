package fr.lantabex.pulsar.profile.ui.interstitial.personalinformation.step.adapter

import fr.lantabex.pulsar.profile.domain.model.professionalsituation.ActivitySectorDescription

/**
 * A choice of a personal-information step: a contract typology, or an activity sector.
 */
internal sealed class StepEntry {

    data class ProfessionalSituation(val id: Int, val label: String, val isSelected: Boolean) : StepEntry()

    data class ActivitySector(val sector: ActivitySectorDescription?) : StepEntry() {
        val code: String? get() = sector?.code
        val label: String? get() = sector?.label
    }
}
