/*
 * Pairs a view and a presenter for confirming a threshold increase: the presenter takes ids,
 * amounts and confirmation input, and drives the view through progress, amount, message,
 * account-list and navigation calls.
 */
package fr.lantabex.pulsar.cards.ui.thresholds.increase.confirm

import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseError
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

interface ThresholdsIncreaseConfirmContract {

    interface View : BaseView<Presenter>, BaseError {

        fun showProgress()

        fun hideProgress()

        /**
         * Callers passing only amount and currency get the defaults, color R.color.g3 and
         * highlighted false.
         */
        fun setThresholdAmount(
            amount: String,
            currency: String,
            color: Int = R.color.g3,
            highlighted: Boolean = false
        )

        fun setMessages(title: StringFactory, message: StringFactory)

        fun showAmountLabel(sign: String)

        fun close()

        fun showAccounts(accounts: List<String>)

        fun goBack()

        fun showThresholdMessage(level: Int)

        fun confirmIncrease()
    }

    interface Presenter : BasePresenter<View> {

        /**
         * Both ids are plain strings, so this contract checks nothing about their format.
         */
        fun confirmThresholds(accountId: String, spacingId: String)

        fun setThresholdAmount(value: Int)

        fun setConfirmed(confirmed: Boolean)

        fun onAmountChanged(amount: String)

    }
}
