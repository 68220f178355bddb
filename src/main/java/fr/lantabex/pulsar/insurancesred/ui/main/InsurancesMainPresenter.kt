/*
 * Drives the insurances main screen: picks the initial tab, loads the insurances synthesis and
 * sends analytics. loadInformation opens the progress UI chosen by the InformationType, subscribes
 * to the use case, stores a received synthesis back into the use case and then closes that same UI
 * with a success or error result. Tab selections go to the tag manager and screen views to the
 * Airship provider.
 */
package fr.lantabex.pulsar.insurancesred.ui.main

import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InformationType
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InsurancesViewPagerItemUiModel
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.findById
import fr.lantabex.pulsar.insurancesred.domain.usecase.InsurancesSynthesisUseCase
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.notification.AirshipProvider
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed

internal class InsurancesMainPresenter(
    scheduler: SchedulerProvider,
    private val synthesisUseCase: InsurancesSynthesisUseCase,
    private val airshipProvider: AirshipProvider,
    private val tagManager: TagManager,
) : AbstractPresenterRed<InsurancesMainContract.View>(scheduler),
    InsurancesMainContract.Presenter {

    /**
     * An unknown model gives -1 from indexOf. -1 does not call selectTab, so the pager keeps
     * its current page in that case.
     */
    override fun restoreSelectedTab(
        tabId: String?,
        models: List<InsurancesViewPagerItemUiModel>
    ) {
        // A null tabId, or one findById cannot match, falls back to CONTRACTS.
        val selectedTabTarget = resolveTabModel(tabId)
        val firedPosition = models.indexOf(selectedTabTarget)
        if (firedPosition.isValidPosition()) {
            requireView().selectTab(firedPosition)
        }
    }

    private fun resolveTabModel(tabId: String?): InsurancesViewPagerItemUiModel {
        return ((tabId?.let(::findById)) ?: InsurancesViewPagerItemUiModel.CONTRACTS)
    }

    /**
     * False for null and negatives: position 0 passes, -1 from indexOf fails.
     */
    private fun Int?.isValidPosition(): Boolean = this?.let { it >= 0 } == true

    override fun loadInformation(informationType: InformationType) {
        // Loading UI is opened before subscribing, so each result callback closes UI opened for
        // the same type.
        showInformationLoading(informationType = informationType)
        subscribe(synthesisUseCase.getInsurancesSynthesis(),
            { synthesis ->
                synthesisUseCase.setSynthesis(synthesis)
                // The synthesis is already stored in the use case when the view is told to refresh
                // its pages.
                requireView().onDataLoaded()
                showInformationResult(informationType = informationType, isSuccessful = true)
            },
            {
                showInformationResult(informationType = informationType, isSuccessful = false)
                // Only the full-screen load passes the error to handleError; a failed
                // pull-to-refresh is reported by the error snackbar alone, with the pages left on
                // screen.
                if (informationType == InformationType.LOADER) {
                    handleError(it)
                }
            }
        )
    }

    private fun showInformationLoading(informationType: InformationType) {
        // LOADER hides the pages behind the progress bar, SNACK_BAR keeps them and shows the
        // indefinite snackbar, and any other type shows nothing.
        when (informationType) {
            InformationType.LOADER -> requireView().showLoading()
            InformationType.SNACK_BAR -> requireView().showSnackBar()
            else -> Unit
        }
    }

    private fun showInformationResult(
        informationType: InformationType,
        isSuccessful: Boolean
    ) {
        when (informationType) {
            InformationType.SNACK_BAR -> {
                // The indefinite snackbar is dismissed before the result snackbar appears, then
                // the refresh spinner is stopped.
                requireView().dismissSnackBar()
                requireView().showSnackBarResult(isSuccessful)
                requireView().stopRefreshing()
            }
            InformationType.LOADER -> {
                requireView().hideLoading()
            }
            else -> Unit
        }
    }

    override fun trackScreenView() {
        airshipProvider.trackScreen(AIRSHIP_CONTRACTS_SCREEN)
    }

    override fun onTabSelected(currentTabModel: InsurancesViewPagerItemUiModel) {
        // Called from the pager's page callback with the model at the selected position.
        tagManager.trackEvent(currentTabModel.tagRule)
    }

    companion object {
        private const val AIRSHIP_CONTRACTS_SCREEN = "assurance_contrat"
    }
}
