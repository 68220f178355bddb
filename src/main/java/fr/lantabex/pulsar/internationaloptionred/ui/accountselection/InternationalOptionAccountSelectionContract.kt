/*
 * Defines the MVP contract for the account selection screen. The presenter drives the view through
 * the app bar, the title, the subtitle, the account list and the navigation calls. The view
 * reports a tapped account back through onAccountClicked, passing the account number.
 */
package fr.lantabex.pulsar.internationaloptionred.ui.accountselection

import androidx.annotation.StringRes
import fr.lantabex.pulsar.internationaloptionred.domain.model.InternationalOptionEligibleAccount
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed

interface InternationalOptionAccountSelectionContract {

    interface View : BaseViewRed<Presenter> {
        fun showAppBar()
        fun setTitle(@StringRes titleRes: Int)
        fun showSubtitle()
        fun showAccounts(accountList: List<InternationalOptionEligibleAccount>)
        fun navigateToNextStep(accountNumber: String)
        fun openAccount(accountNumber: String)
    }

    interface Presenter : BasePresenter<View> {
        fun onAccountClicked(accountNumber: String)
    }
}
