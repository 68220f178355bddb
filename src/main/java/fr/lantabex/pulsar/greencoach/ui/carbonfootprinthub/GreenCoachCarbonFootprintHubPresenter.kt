/*
 * Builds the hub menu from feature flags and decides where a simulator tap leads. initializeMenu
 * always adds a text item. It then adds a simulator entry and a convertor entry, each only when
 * its feature is enabled, and hands the list to the view in that order. The entries carry lambdas
 * that call back into this presenter. For the simulator, the presenter reads a stored preference
 * to choose between the result screen and the web simulator.
 */
package fr.lantabex.pulsar.greencoach.ui.carbonfootprinthub

import fr.lantabex.pulsar.greencoach.R
import fr.lantabex.pulsar.greencoach.configuration.GreenCoachFeatures
import fr.lantabex.pulsar.greencoach.ui.carbonfootprinthub.adapters.AdemeSimulator
import fr.lantabex.pulsar.greencoach.ui.carbonfootprinthub.adapters.GreenCoachCarbonFootprintHubMenuEntry
import fr.lantabex.pulsar.greencoach.ui.carbonfootprinthub.adapters.GreenCoachMenuHubTextItem
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.domain.dao.UserDataPreferencesDao
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

class GreenCoachCarbonFootprintHubPresenter(
    scheduler: SchedulerProvider,
    private val userDataPreferencesDao: UserDataPreferencesDao,
    private val configuration: PulsarConfiguration,
    private val tagManager: TagManager
) : AbstractPresenter<GreenCoachCarbonFootprintHubContract.View>(scheduler),
    GreenCoachCarbonFootprintHubContract.Presenter {

    override fun initializeMenu() {
        val list = ArrayList<GreenCoachCarbonFootprintHubMenuEntry>()

        // Add simple text
        list.add(
            GreenCoachMenuHubTextItem(
                R.string.green_coach_hub_text,
            )
        )
        // Add ADEME simulator if enabled
        if (configuration.isFeatureEnabled(GreenCoachFeatures.ADEME_SIMULATOR_ENABLED)) {
            // The flag is read on each initializeMenu call, so a change shows up the next time the
            // menu is built.
            list.add(
                AdemeSimulator(
                    R.string.green_coach_hub_simulator_title,
                    R.string.green_coach_hub_simulator_description,
                    R.drawable.ic_ademe
                ) { onAdemeSimulatorClicked() }
            )
        }
        // Add convertor if enabled
        if (configuration.isFeatureEnabled(GreenCoachFeatures.CONVERTOR_ENABLED)) {
            // The convertor entry reuses the AdemeSimulator type and differs only in its texts,
            // icon and click lambda.
            list.add(
                AdemeSimulator(
                    R.string.green_coach_hub_convertor_title,
                    R.string.green_coach_hub_convertor_description,
                    R.drawable.ic_ademe_convertor
                ) { onAdemeConvertClicked() }
            )
        }

        // With both flags off, the list holds only the text item.
        view.showMenu(list)
    }

    fun onAdemeSimulatorClicked() {
        tagManager.trackEvent(
            "coachgreen_application_Clickevent_coachgreen_empreintecarbone_menu"
        )
        val ademeResults = userDataPreferencesDao.getString(
            "USER_ADEME_RESULT"
        )
        // Any non-empty value stored under this key opens the result screen, and an empty value
        // opens the web simulator. The click event is tracked before this branch in both cases.
        if (ademeResults.isNotEmpty()) {
            view.openCarbonFootprintResult()
        } else {
            view.openAdemeWebView()
        }
    }

    /**
     * Unlike the simulator click, this path tracks no event.
     */
    fun onAdemeConvertClicked() = view.openConvertor()

}
