/*
 * Contract for the RIB/IBAN list: the presenter pushes a list or an error to the view, which
 * reports the selected id back.
 */
package fr.lantabex.pulsar.edocumentsred.ui.ribiban

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed

interface RibIbanMainContract {
    interface View : BaseViewRed<Presenter> {
        fun showError()
        fun showRibIbanList(ribIbanList: List<RibIbanAccountUiModel>)
        fun openRibDetail(ribId: String)
    }
    interface Presenter : BasePresenter<View> {
        fun selectRib(ribId: String)
    }
}
