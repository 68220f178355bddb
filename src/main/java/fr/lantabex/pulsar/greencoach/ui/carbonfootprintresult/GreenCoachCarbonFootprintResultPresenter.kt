/*
 * Builds the carbon footprint result screen as one fixed list of entries and hands it to the view
 * in a single call. The result text is read from user preferences under the same key that
 * resetSimulation overwrites, so both must keep using ADEME_RESULT_KEY. Every row and button only
 * calls back into the view, so the presenter opens no page and shows no dialog itself.
 */
package fr.lantabex.pulsar.greencoach.ui.carbonfootprintresult

import fr.lantabex.pulsar.greencoach.R
import fr.lantabex.pulsar.greencoach.ui.carbonfootprintresult.adapters.GreenCoachCarbonFootprintEntry
import fr.lantabex.pulsar.sdk.domain.dao.UserDataPreferencesDao
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

/**
 * The stored result of the ADEME simulation (the user's USER_ADEME_RESULT), with the five
 * categories of a footprint, each opening its ADEME page, the convertor and a new simulation.
 */
class GreenCoachCarbonFootprintResultPresenter(
    scheduler: SchedulerProvider,
    private val userDataPreferencesDao: UserDataPreferencesDao
) : AbstractPresenter<GreenCoachCarbonFootprintResultContract.View>(scheduler),
    GreenCoachCarbonFootprintResultContract.Presenter {

    /**
     * The list is rebuilt and the preference is read again on each call, so calling this again
     * after a reset shows the newly stored text.
     */
    override fun loadEntries() {
        // Each lambda reads view only when it is clicked, so it reaches the view attached at click
        // time rather than the one attached at load time.
        view.showResultEntries(
            listOf(
                GreenCoachCarbonFootprintEntry.IlluItem(R.drawable.ic_ademe),
                GreenCoachCarbonFootprintEntry.TextItem(stringFactoryOf(userDataPreferencesDao.getString(ADEME_RESULT_KEY))),
                GreenCoachCarbonFootprintEntry.RowItem(R.string.green_coach_result_alimentation) { view.openAlimentationUrl() },
                GreenCoachCarbonFootprintEntry.RowItem(R.string.green_coach_result_transport) { view.openTransportUrl() },
                GreenCoachCarbonFootprintEntry.RowItem(R.string.green_coach_result_housing) { view.openHousingUrl() },
                GreenCoachCarbonFootprintEntry.RowItem(R.string.green_coach_result_public_services) { view.openPublicServicesUrl() },
                GreenCoachCarbonFootprintEntry.RowItem(R.string.green_coach_result_divers) { view.openDiversUrl() },
                GreenCoachCarbonFootprintEntry.ButtonItem(R.string.green_coach_hub_convertor_title) { view.openConvertorAndFinish() },
                GreenCoachCarbonFootprintEntry.ButtonTertiaryItem(R.string.green_coach_result_restart) { view.showResetDialog() }
            )
        )
    }

    /** Forgets the stored result, so the hub opens the simulator again. */
    override fun resetSimulation() = userDataPreferencesDao.putString(ADEME_RESULT_KEY, "")

    private companion object {
        const val ADEME_RESULT_KEY = "USER_ADEME_RESULT"
    }
}
