/*
 * Lists insurance element kinds with their backend code, optional display resources, the simulator
 * navigation code and tag sets. Any constant that omits a parameter gets null for it through the
 * constructor defaults.
 */
package fr.lantabex.pulsar.insurancesred.domain.model.enumeration

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import fr.lantabex.pulsar.insurancesred.R
import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.NavigationCode

enum class InsuranceElementType(
    val code: String,
    @DrawableRes val pictogramRes: Int? = null,
    @StringRes val labelRes: Int? = null,
    @StringRes val contractCharacteristicLabelRes: Int? = null,
    @StringRes val simulatorCardLabel: Int? = null,
    val simulatorNavigationCode: NavigationCode? = null,
    val tags: ElementTypeTags? = null
) {
    /**
     * Only the code is set here; every resource, the navigation code and the tag set stay null.
     */
    ADDITIONAL_FEATURE("ADD_FEATURE"),
    VEHICLE("AUTO", R.drawable.d, R.string.j, R.string.e, R.string.E,
        NavigationCode.SIMULATION_CREATION_VEHICLE, ElementTypeTags.VEHICLE_TAGS),
    TWO_WHEELED_VEHICLE("DEUXROUES", R.drawable.b, R.string.i, R.string.e, R.string.D,
        NavigationCode.SIMULATION_CREATION_TWO_WHEELED_VEHICLE, ElementTypeTags.TWO_WHEELED_VEHICLE_TAGS),
    RESIDENCE("HAB", R.drawable.a, R.string.h, R.string.d, R.string.C,
        NavigationCode.SIMULATION_CREATION_RESIDENCE, ElementTypeTags.RESIDENCE_TAGS),
    /**
     * This constant and the next set only pictogram, label and tags, leaving the characteristic
     * label, simulator card label and navigation code null.
     */
    LEGAL_PROTECTION("PJ", R.drawable.c, R.string.f, tags = ElementTypeTags.LEGAL_PROTECTION_TAGS),
    LIFE_ACCIDENT_WARRANTY("GAV", R.drawable.e, R.string.g,
        tags = ElementTypeTags.LIFE_ACCIDENT_WARRANTY_TAGS);
}
