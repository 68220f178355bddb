/*
 * Describes each screen of the professional-situation flow as an enum constant with a title, a
 * step title, step counters, an optional hint and an optional level. Defaults fill whatever a
 * constant leaves out. The contract-typology constant copies its texts and progress from
 * PersonalInformationStepType, and the level 2–4 constants reuse PROFESSIONAL_LEVEL's texts, so
 * editing either source changes these screens too. Extension functions in the companion classify a
 * constant as a date screen or an input screen.
 */
package fr.lantabex.pulsar.profile.ui.model

import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

enum class PersonalInformationProfessionalType(
        val title: StringFactory = stringFactoryOf(R.string.K1),
        val stepTitle: StringFactory = stringFactoryOf(R.string.J1),
        val stepCount: Int = 5,
        val stepInProgress: Int = 5,
        val hint: StringFactory? = null,
        val level: PersonalInformationProfessionalLevel? = null
) {
    PROFESSIONAL_CONTRACT_TYPOLOGIES(title = PersonalInformationStepType.PROFESSIONAL_SITUATION_CONTRACT_TYPOLOGIES.title, stepTitle = PersonalInformationStepType.PROFESSIONAL_SITUATION_CONTRACT_TYPOLOGIES.stepTitle, stepInProgress = PersonalInformationStepType.PROFESSIONAL_SITUATION_CONTRACT_TYPOLOGIES.stepInProgress),
    /**
     * Only stepInProgress is overridden here, so stepCount keeps its default of 5, which gives
     * step 2 of 5.
     */
    PROFESSIONAL_SECTOR(stringFactoryOf(R.string.P0), stringFactoryOf(R.string.O0), stepInProgress = 2),
    PROFESSIONAL_EMPLOYER_NAME(stringFactoryOf(R.string.o1), stringFactoryOf(R.string.m1), stepInProgress = 3, hint = stringFactoryOf(R.string.n1)),
    PROFESSIONAL_START_DATE(stringFactoryOf(R.string.u1), stringFactoryOf(R.string.h1), stepInProgress = 4, hint = stringFactoryOf(R.string.t1)),
    /**
     * Uses the start date's step title and progress value 4, so both date screens sit on the same
     * step.
     */
    PROFESSIONAL_END_DATE(stringFactoryOf(R.string.q1), stringFactoryOf(R.string.h1), stepInProgress = 4, hint = stringFactoryOf(R.string.p1)),
    PROFESSIONAL_LEVEL(stringFactoryOf(R.string.K1), stringFactoryOf(R.string.J1), level = PersonalInformationProfessionalLevel.LEVEL_1),
    /**
     * Enum constants are built in declaration order, so PROFESSIONAL_LEVEL has to stay above the
     * constants that read its properties.
     */
    PROFESSIONAL_LEVEL_2(title = PROFESSIONAL_LEVEL.title, stepTitle = PROFESSIONAL_LEVEL.stepTitle, level = PersonalInformationProfessionalLevel.LEVEL_2),
    PROFESSIONAL_LEVEL_3(title = PROFESSIONAL_LEVEL.title, stepTitle = PROFESSIONAL_LEVEL.stepTitle, level = PersonalInformationProfessionalLevel.LEVEL_3),
    PROFESSIONAL_LEVEL_4(title = PROFESSIONAL_LEVEL.title, stepTitle = PROFESSIONAL_LEVEL.stepTitle, level = PersonalInformationProfessionalLevel.LEVEL_4);

    companion object {
        fun PersonalInformationProfessionalType.isDateScreen(): Boolean =
                listOf(PROFESSIONAL_START_DATE, PROFESSIONAL_END_DATE).contains(this)

        /**
         * Every date screen is also in this list, so isInputScreen is true wherever isDateScreen
         * is true.
         */
        fun PersonalInformationProfessionalType.isInputScreen(): Boolean =
                listOf(PROFESSIONAL_EMPLOYER_NAME, PROFESSIONAL_START_DATE, PROFESSIONAL_END_DATE).contains(this)
    }
}
