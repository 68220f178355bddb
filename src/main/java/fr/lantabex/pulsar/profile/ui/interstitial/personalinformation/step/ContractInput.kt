/*
 * Pairs each contract input with a text label and the personal-information step it maps to.
 * findByLabel resolves an input from any string that contains that label.
 */
package fr.lantabex.pulsar.profile.ui.interstitial.personalinformation.step

import fr.lantabex.pulsar.profile.ui.model.PersonalInformationStepType

enum class ContractInput(
    val label: String,
    val personalInformationStepType: PersonalInformationStepType
) {
    EMPLOYER_NAME(
        label = "employerName",
        personalInformationStepType = PersonalInformationStepType.PROFESSIONAL_SITUATION_EMPLOYER_NAME
    ),
    HIRING_DATE(
        label = "hiringDate",
        personalInformationStepType = PersonalInformationStepType.PROFESSIONAL_SITUATION_HIRING_DATE
    ),
    ENDING_DATE(
        label = "endDate",
        personalInformationStepType = PersonalInformationStepType.PROFESSIONAL_SITUATION_ENDING_DATE
    );

    companion object {

        /**
         * Substring match in declaration order, where the first hit wins: "endDateField" gives
         * ENDING_DATE. Returns null when no label is contained.
         */
        fun findByLabel(
            label: String
        ) = values().find { contractInput ->
            label.contains(contractInput.label)
        }
    }
}
