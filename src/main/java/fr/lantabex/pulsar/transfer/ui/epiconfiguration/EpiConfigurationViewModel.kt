/*
 * Drives the EPI configuration screen and starts in the Loading state. start2 fetches an app set
 * id, checks adhesion with it, and publishes a Content state whose entries depend on the adhesion
 * flag. manageEpiSwitch turns switch changes into effects: switching on requests enrollment, and
 * switching off requests the deactivation dialog.
 */
package fr.lantabex.pulsar.transfer.ui.epiconfiguration

import fr.lantabex.pulsar.sdk.ui.mvi.BaseViewModel
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactory
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.usecase.EpiEnrollmentUseCase
import fr.lantabex.pulsar.transfer.ui.epiconfiguration.adapters.ActionType
import fr.lantabex.pulsar.transfer.ui.epiconfiguration.adapters.EpiConfigurationEntry
import fr.lantabex.pulsar.ui.widget.SafeSwitch

import kotlinx.coroutines.rx3.await

class EpiConfigurationViewModel(
    dispatcherProvider: DispatcherProvider,
    private val epiEnrollmentUseCase: EpiEnrollmentUseCase,
) : BaseViewModel<EpiConfigurationState, EpiConfigurationEffect>(dispatcherProvider, EpiConfigurationState.Loading) {

    /**
     * The switch itself is passed in so that the off branch can turn it back on.
     */
    fun manageEpiSwitch(
        switch: SafeSwitch,
        isChecked: Boolean
    ){
        when (isChecked) {
            false -> {
                launch {
                    emitEffect(EpiConfigurationEffect.EpiDeactivation)
                }
                // Keep the switch on until the user confirms the deactivation
                switch.setSafeChecked(true)
            }
            // The switch is left checked here, and the screen only navigates to enrollment.
            true -> {
                launch {
                    emitEffect(EpiConfigurationEffect.GoToEpiEnrollment)
                }
            }
        }
    }

    fun start2() {
        launch {
            // The id request and the adhesion check are chained with flatMap and awaited together.
            // If either fails, await throws, and no Content state is set by this call.
            val endpoint = epiEnrollmentUseCase.getAppSetId()
                .flatMap {  epiEnrollmentUseCase.checkAdhesion(appSetId = it) }.await()
            // With adhesionIndicator false, the list is the unchecked switch and the CGU label.
            // With it true, the list is the checked switch, the informations label and the CGU
            // label.
            updateState(
                EpiConfigurationState.Content(
                    entries = listOfNotNull(
                        EpiConfigurationEntry.SwitchItem(
                            isChecked = endpoint.adhesionIndicator,
                            title = stringFactory(R.string.epi_configuration_switch_title),
                            isActivable = true
                        ),
                        if (endpoint.adhesionIndicator.not()) null
                        else {
                            // This label exists only for adhered users, because listOfNotNull
                            // drops the null produced otherwise.
                            EpiConfigurationEntry.LabelItem(
                                titleMessage = stringFactory(R.string.epi_configuration_informations),
                                actionType = ActionType.GOTOINFORMATIONS
                            )
                        },
                        EpiConfigurationEntry.LabelItem(
                            titleMessage = stringFactory(R.string.epi_configuration_cgu),
                            actionType = ActionType.GOTOCGU
                        )
                    )
                )
            )
        }

    }
}
