/*
 * Defines the presenter–view pair for the transaction list screen. The view calls init and refresh
 * on its presenter. The presenter answers through the View methods, which cover balances with
 * their labels, the header, the selected date, account tabs, empty states and messages.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.list

import fr.lantabex.pulsar.accounts.domain.model.Amount
import fr.lantabex.pulsar.accounts.ui.common.model.AmountUIModel
import fr.lantabex.pulsar.accounts.ui.transaction.model.ViewPagerItemUiModel
import fr.lantabex.pulsar.accounts.ui.transaction.model.list.TransactionListHeaderUIModel
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import java.util.Date

interface TransactionListContract {
      interface Presenter : BasePresenter<View> {
            /**
             * Defaults to false when the caller passes no flag.
             */
            fun init(isTransitionEnabled: Boolean = false)
            fun refresh()
      }

    interface View : BaseView<Presenter> {
          fun showEmptyState()
          fun showBalance(balance: AmountUIModel)
          fun showHeader(headerUIModel: TransactionListHeaderUIModel, showHeader: Boolean)
          /**
           * Takes the raw Amount alongside the label factory, unlike showBalance, which receives
           * an AmountUIModel.
           */
          fun showBalanceLabel(balanceLabel: StringFactory, balance: Amount)
          fun showSelectedDate(date: Date)
          fun showAvailableBalance(balanceAvailable: AmountUIModel)
          fun showAvailableBalanceLabel(
                availableBalanceLabel: StringFactory,
                availableBalance: Amount
          )

		  fun showEmptyTransactions()

		  fun showMessage(text: String)
          fun showTabs(accounts: List<ViewPagerItemUiModel>)
    }
}
