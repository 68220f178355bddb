/*
 * Defines the contract between the mailbox screen and its presenter. The presenter receives tab
 * and refresh events, and the view exposes the loader and the outcomes of the account check.
 */
package fr.lantabex.pulsar.contactred.ui.msi.main

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed

interface MsiMainContract {

    interface Presenter : BasePresenter<View> {
        fun onTabSelected(position: Int)
        fun onRefresh()
    }

    interface View : BaseViewRed<Presenter> {
        fun initViews()
        fun showUnavailable()
        fun openWebView(url: String)
        /**
         * Reloads the mailbox page at the given index. It does not change which page is displayed.
         */
        fun selectTab(index: Int)
        fun showLoader()
        fun hideLoader()
        fun showNotInitializedError()
    }
}
