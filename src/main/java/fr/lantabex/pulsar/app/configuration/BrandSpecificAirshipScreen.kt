/*
 * Pairs three activity classes with fixed screen labels, in a list whose order stays as written.
 * getAirshipScreens hands out that list.
 */
package fr.lantabex.pulsar.app.configuration

import fr.lantabex.pulsar.contactred.ui.msi.main.MsiMainActivity
import fr.lantabex.pulsar.edocumentsred.ui.main.EdocumentsHubActivity
import fr.lantabex.pulsar.insurancesred.ui.main.InsurancesMainActivity

private val airshipScreens = listOf(
    MsiMainActivity::class.java to "Mail",
    EdocumentsHubActivity::class.java to "Documents",
    InsurancesMainActivity::class.java to "Insurances"
)

internal fun getAirshipScreens() = airshipScreens
