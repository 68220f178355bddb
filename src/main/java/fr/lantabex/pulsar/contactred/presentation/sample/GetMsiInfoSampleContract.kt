/*
 * Pairs the MSI sample view, which only renders loading, result and error states, with a presenter
 * that exposes the single action starting the request.
 */
package fr.lantabex.pulsar.contactred.presentation.sample

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

internal interface GetMsiInfoSampleContract {

    interface View : BaseView<Presenter> {
        fun showLoader()
        fun hideLoader()
        fun showMsiInfo(agencyEmail: String, councellorEmail: String, clientRelationEmail: String)
        fun showErrorToast()
    }

    interface Presenter : BasePresenter<View> {
        fun onStartRequestClicked()
    }
}
