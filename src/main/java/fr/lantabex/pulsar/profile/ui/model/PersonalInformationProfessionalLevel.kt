package fr.lantabex.pulsar.profile.ui.model

/**
 * The four levels of the professional situation's choice (level 1 to 4), named by
 * PersonalInformationProfessionalType.
 */
enum class PersonalInformationProfessionalLevel {
    LEVEL_1,
    LEVEL_2,
    LEVEL_3,
    LEVEL_4
}
