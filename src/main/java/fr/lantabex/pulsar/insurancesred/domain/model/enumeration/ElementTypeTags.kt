/*
 * Holds fixed tag rule strings for each element family. Each constant supplies one rule for a
 * suggestion click. It may also supply rules for a simulation click, a contract detail page load
 * and a simulator click.
 */
package fr.lantabex.pulsar.insurancesred.domain.model.enumeration

/**
 * The last three rules default to null, so callers must handle a missing rule for entries that
 * give only the first argument.
 */
enum class ElementTypeTags(
        val suggestionClickEventTagRule: String,
        val simulationClickEventTagRule: String? = null,
        val contractDetailPageLoadTagRule: String? = null,
        val simulatorClickEventTagRule: String? = null
) {
    /**
     * In the three full entries, the simulator click rule differs from the suggestion click rule
     * only in its first underscore-separated segment.
     */
    VEHICLE_TAGS(
            "gestiondecontratsynthesecontrat_application_Clickevent_gestioncontrat:simulation:assurancessimulation_simulation_auto",
            "gestiondecontrat_application_Clickevent_gestioncontrat:simulation:assurancessimulation_reprisesimulation_auto",
            "gestiondecontrat_application_Pageload_gestioncontrat:detailcontrat_auto",
            "gestiondecontrat_application_Clickevent_gestioncontrat:simulation:assurancessimulation_simulation_auto"
    ),
    TWO_WHEELED_VEHICLE_TAGS(
            "gestiondecontratsynthesecontrat_application_Clickevent_gestioncontrat:simulation:assurancessimulation_simulation_2roues",
            "gestiondecontrat_application_Clickevent_gestioncontrat:simulation:assurancessimulation_reprisesimulation_2roues",
            "gestiondecontrat_application_Pageload_gestioncontrat:detailcontrat_2roues",
            "gestiondecontrat_application_Clickevent_gestioncontrat:simulation:assurancessimulation_simulation_2roues"
    ),
    RESIDENCE_TAGS(
            "gestiondecontratsynthesecontrat_application_Clickevent_gestioncontrat:simulation:assurancessimulation_simulation_habitation",
            "gestiondecontrat_application_Clickevent_gestioncontrat:simulation:assurancessimulation_reprisesimulation_habitation",
            "gestioncontrat_application_Pageload_gestioncontrat:assurance:detailcontrat_habitation",
            "gestiondecontrat_application_Clickevent_gestioncontrat:simulation:assurancessimulation_simulation_habitation"
    ),
    /**
     * Only the suggestion click rule is given here, so the other three properties are null.
     */
    LEGAL_PROTECTION_TAGS(
            "gestiondecontratsynthesecontrat_application_Clickevent_gestioncontrat:simulation:assurancessimulation_simulation_PJ"
    ),
    LIFE_ACCIDENT_WARRANTY_TAGS(
            "gestiondecontratsynthesecontrat_application_Clickevent_gestioncontrat:simulation:assurancessimulation_simulation_GAV"
    )
}
