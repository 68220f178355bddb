/*
 * Binds the account list View, which shows, hides or marks unavailable the synthesis area and sets
 * up the switch and app bar, to a Presenter that refreshes accounts.
 */
package fr.lantabex.pulsar.accounts.ui.account

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface AccountListContract {

    interface View : BaseView<Presenter> {

        fun showSynthesis()

        fun setUpSwitch()

        fun setUpAppBarBehavior()

        fun hideSynthesis()

        fun showUnavailable()
    }

    interface Presenter : BasePresenter<View> {

        fun refreshAccounts()
    }
}
