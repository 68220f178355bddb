/*
 * Pairs the presenter and view of the insurances main screen: the activity implements View and
 * calls Presenter on setup, refresh and page changes, while the presenter answers with View calls.
 * Loading calls come in sets: showLoading with hideLoading, and showSnackBar with dismissSnackBar,
 * showSnackBarResult and stopRefreshing.
 */
package fr.lantabex.pulsar.insurancesred.ui.main

import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InformationType
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InsurancesViewPagerItemUiModel
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed

interface InsurancesMainContract {

    interface Presenter : BasePresenter<View> {
        fun restoreSelectedTab(
            tabId: String?,
            models: List<InsurancesViewPagerItemUiModel>
        )

        fun loadInformation(informationType: InformationType)
        fun trackScreenView()
        fun onTabSelected(currentTabModel: InsurancesViewPagerItemUiModel)
    }

    interface View : BaseViewRed<Presenter> {
        fun onDataLoaded()
        fun showSnackBarResult(isSuccessful: Boolean)
        fun selectTab(featureToDisplayPosition: Int)
        fun showSnackBar()
        fun showLoading()
        fun hideLoading()
        fun stopRefreshing()
        fun dismissSnackBar()
    }
}
