/*
 * Defines two view pager items, each with a string id matched by findById, a title string resource
 * and a page-load tag rule.
 */
package fr.lantabex.pulsar.insurancesred.domain.model.enumeration

import androidx.annotation.StringRes
import fr.lantabex.pulsar.insurancesred.R

enum class InsurancesViewPagerItemUiModel(
        val id: String,
        @StringRes val title: Int,
        val tagRule: String
) {
    CONTRACTS(
            "contracts",
            R.string.l,
            "gestiondecontrat_application_Pageload_gestioncontrat:synthesecontrats"
    ),
    SIMULATIONS(
            "simulations",
            R.string.n,
            "gestiondecontrat_application_Pageload_gestioncontrat:simulation:assurancessimulation"
    )
}
