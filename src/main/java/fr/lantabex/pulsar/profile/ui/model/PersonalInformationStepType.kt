/*
 * Lists the steps of the personal-information forms (study, public function and professional
 * situation), each with an id, a title, a step title and a position within a step count. A
 * constant that sets nothing falls back to id -1, empty texts, a count of 4 and progress 2.
 * isStudentPersonalInformation picks out the three study steps.
 */
package fr.lantabex.pulsar.profile.ui.model

import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.emptyStringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

enum class PersonalInformationStepType(
        val id: Int = -1,
        val title: StringFactory = emptyStringFactory(),
        val stepTitle: StringFactory = emptyStringFactory(),
        val stepCount: Int = 4,
        val stepInProgress: Int = 2
) {
    /**
     * This is the only constant with an explicit id; every other constant keeps -1.
     */
    STUDENT_HIGH_SCHOOL(id = 1, title = stringFactoryOf(R.string.l2)),
    STUDY_CATEGORY(title = stringFactoryOf(R.string.i2), stepTitle = stringFactoryOf(R.string.m2)),
    STUDY_YEAR(title = stringFactoryOf(R.string.q2), stepTitle = stringFactoryOf(R.string.p2), stepInProgress = 3),
    STUDY_SPECIALITY(title = stringFactoryOf(R.string.E0), stepTitle = stringFactoryOf(R.string.m2)),
    PUBLIC_FUNCTION_TYPOLOGY(title = stringFactoryOf(R.string.L0), stepTitle = stringFactoryOf(R.string.K0), stepCount = 3, stepInProgress = 1),
    PUBLIC_FUNCTION_SPECIALITY(title = stringFactoryOf(R.string.E0), stepTitle = stringFactoryOf(R.string.J0), stepCount = 3, stepInProgress = 2),
    PUBLIC_FUNCTION_CATEGORY(title = stringFactoryOf(R.string.G0), stepTitle = stringFactoryOf(R.string.F0), stepCount = 3, stepInProgress = 3),
    /**
     * PersonalInformationProfessionalType.PROFESSIONAL_CONTRACT_TYPOLOGIES copies this constant's
     * title, stepTitle and stepInProgress of 1, so a change here also shows up there.
     */
    PROFESSIONAL_SITUATION_CONTRACT_TYPOLOGIES(title = stringFactoryOf(R.string.j1), stepTitle = stringFactoryOf(R.string.i1), stepInProgress = 1),
    /** The professional situation's input steps, named by ContractInput. */
    PROFESSIONAL_SITUATION_EMPLOYER_NAME,
    PROFESSIONAL_SITUATION_HIRING_DATE,
    PROFESSIONAL_SITUATION_ENDING_DATE;

    /**
     * STUDENT_HIGH_SCHOOL is not in the list, so this returns false for it.
     */
    fun isStudentPersonalInformation(): Boolean =
            listOf(STUDY_CATEGORY, STUDY_SPECIALITY, STUDY_YEAR).contains(this)
}
