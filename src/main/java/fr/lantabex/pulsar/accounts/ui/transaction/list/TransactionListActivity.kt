/*
 * Shows the transactions of one account or card source read from the launching intent, filling a
 * header, balance rows and a tabbed pager from presenter callbacks through the View contract.
 * initView either runs a postponed shared-element enter transition, where the animation helper's
 * callback calls presenter.init(true), or sets the status bar colour and calls presenter.init()
 * directly. The presenter then drives showHeader, the balance and message methods and showTabs,
 * and onResume asks it to refresh. The inner adapter builds one fragment per tab model, and every
 * tab shown or selected is reported to the tag manager.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.list

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.domain.model.Amount
import fr.lantabex.pulsar.accounts.domain.model.CardSource
import fr.lantabex.pulsar.accounts.domain.model.TransactionsSource
import fr.lantabex.pulsar.accounts.domain.model.toStringFactory
import fr.lantabex.pulsar.accounts.ui.account.AccountListBehavior
import fr.lantabex.pulsar.accounts.ui.common.model.AmountToDisplay
import fr.lantabex.pulsar.accounts.ui.common.model.AmountUIModel
import fr.lantabex.pulsar.accounts.ui.common.model.UnavailableAmount
import fr.lantabex.pulsar.accounts.ui.common.model.formatText
import fr.lantabex.pulsar.accounts.ui.controller.AccountIntentHelper
import fr.lantabex.pulsar.accounts.ui.transaction.list.actions.TransactionListActionsFragment
import fr.lantabex.pulsar.accounts.ui.transaction.list.history.TransactionListHistoryFragment
import fr.lantabex.pulsar.accounts.ui.transaction.model.TransactionUnavailableViewPagerItem
import fr.lantabex.pulsar.accounts.ui.transaction.model.TransactionsActionsViewPagerItem
import fr.lantabex.pulsar.accounts.ui.transaction.model.TransactionsHistoryViewPagerItem
import fr.lantabex.pulsar.accounts.ui.transaction.model.TransactionsManageCardViewPagerItem
import fr.lantabex.pulsar.accounts.ui.transaction.model.ViewPagerItemUiModel
import fr.lantabex.pulsar.accounts.ui.transaction.model.list.TransactionListHeaderUIModel
import fr.lantabex.pulsar.accounts.ui.unavailable.UnavailableFragment
import fr.lantabex.pulsar.sdk.dispatcher.EventDispatcher
import fr.lantabex.pulsar.sdk.dispatcher.events.CardManageEvent
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.sdk.utils.extension.android.toFullDayMonthYear
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringResource
import fr.lantabex.pulsar.ui.utils.animateAlpha
import fr.lantabex.pulsar.ui.utils.colorOf
import kotlinx.android.synthetic.main.transaction_list_activity.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import java.util.Date

internal class TransactionListActivity :
        MvpActivity<TransactionListContract.View, TransactionListContract.Presenter>(),
        TransactionListContract.View {

    /**
     * Koin resolves the presenter on first access and passes it the source read from the intent,
     * so it is first touched in initView, once the intent is set.
     */
    override val presenter: TransactionListContract.Presenter by inject {
        parametersOf(transactionsSource)
    }
    override val layoutId = R.layout.transaction_list_activity

    private val dispatcher: EventDispatcher by inject()

    /**
     * Lazy so the views are looked up only after the layout exists; the last lambda calls
     * presenter.init(true), the only init call on the transition path, because initView skips the
     * direct call there.
     */
    private val animationHelper by lazy {
        TransactionListAnimationHelper(
                findViewById(R.id.transactionListCoordinator),
                findViewById(R.id.overlay),
                window,
                colorOf(this, R.color.g6), {
            presenter.init(true)
        })
    }

    /**
     * Both getters read the intent again on every access, so trackPageLoad and getItem each get a
     * fresh source rather than a cached one.
     */
    private val transactionsSource: TransactionsSource get() = AccountIntentHelper.from(intent)
    private val isTransitionEnabled get() = AccountIntentHelper.transitionEnabledFrom(intent)

    override fun initView(savedInstanceState: Bundle?) {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        toolbar.setNavigationOnClickListener { onBackPressed() }

        // Postponing, assigning the window transitions and starting again in that order makes the
        // shared-element transitions below the ones used for this entry.
        if (isTransitionEnabled) {
            postponeEnterTransition()
            setupSharedElementTransitions()
            startPostponedEnterTransition()
        } else {
            window.statusBarColor = colorOf(this, R.color.g6)
            presenter.init()
        }
    }

    private fun setupSharedElementTransitions() {
        // Content stays invisible until showHeader is called with isEnter set and fades it in over
        // the helper's alphaDuration.
        transactionListCoordinator.alpha = 0f

        window.apply {
            sharedElementEnterTransition = animationHelper.enterTransition
            sharedElementReturnTransition = animationHelper.returnTransition
            // With the plain enter and return transitions cleared, only the shared elements
            // animate.
            enterTransition = null
            returnTransition = null
        }
    }

    override fun showHeader(summary: TransactionListHeaderUIModel, isEnter: Boolean) {
        supportActionBar?.title = summary.productName.interpret(this@TransactionListActivity)
        accountLabel.text = summary.productName.interpret(this@TransactionListActivity)
        accountOwnerName.text = summary.productOwner
        accountBankAndNumber.text = summary.bankNameAndProductNumber.interpret(this@TransactionListActivity)
        // An UnavailableAmount hides the balance view entirely instead of showing a placeholder.
        when (val balance = summary.balance) {
            is AmountToDisplay -> accountBalance.setAmount(balance)
            is UnavailableAmount -> accountBalance.visibility = View.GONE
        }

        if (isEnter) animateAlpha(transactionListCoordinator, animationHelper.alphaDuration)
    }

    override fun showSelectedDate(date: Date) {
        accountBalanceDate.visibility = View.VISIBLE
        accountBalanceDate.text = stringResource(R.string.account_pulsar_balance_at_date, date.toFullDayMonthYear())
                .interpret(this@TransactionListActivity)
    }

    override fun showBalanceLabel(date: StringFactory, value: Amount) {
        // Fills the nextIncur pair of views; showAvailableBalanceLabel below fills the
        // currentIncur pair through the same helper.
        bindIncur(nextIncurDate, nextIncurValue, date, value)
    }

    override fun showBalance(amount: AmountUIModel) {
        encoursLabel.visibility = View.VISIBLE
        bindAmount(encoursCarte, amount)
    }

    override fun showAvailableBalanceLabel(date: StringFactory, value: Amount) {
        bindIncur(currentIncurDate, currentIncurValue, date, value)
    }

    override fun showAvailableBalance(amount: AmountUIModel) {
        outstandingLabel.visibility = View.VISIBLE
        bindAmount(outstandingAmount, amount)
    }

    /**
     * The first view gets the interpreted date and the second the formatted amount; both are made
     * visible on every call.
     */
    private fun bindIncur(date: TextView, currentIncurValue: TextView, balanceDate: StringFactory, balance: Amount) {
        currentIncurValue.visibility = View.VISIBLE
        date.visibility = View.VISIBLE
        date.text = balanceDate.interpret(this@TransactionListActivity)
        currentIncurValue.text = balance.formatText()
    }

    private fun bindAmount(bindableView: TextView, balanceUIModel: AmountUIModel) {
        bindableView.visibility = View.VISIBLE
        bindableView.text = balanceUIModel.message.interpret(this@TransactionListActivity)

        // A null colour leaves the text colour the view already has.
        balanceUIModel.color?.let { color -> bindableView.setTextColor(colorOf(this@TransactionListActivity, color)) }
    }

    /**
     * showSelectedDate, showEmptyState and showMessage all write accountBalanceDate, so whichever
     * the presenter calls last is what stays on screen.
     */
    override fun showEmptyState() {
        accountBalanceDate.visibility = View.VISIBLE
        accountBalanceDate.text = stringResource(R.string.account_pulsar_transaction_encours_yet_to_be_debited)
                .interpret(this@TransactionListActivity)
    }

    override fun showEmptyTransactions() {
        // The cast throws ClassCastException if the app bar's parent is not a CoordinatorLayout;
        // the layout params are reassigned so the new behaviour takes effect.
        val params = appbar.layoutParams as CoordinatorLayout.LayoutParams
        params.behavior = AccountListBehavior(this@TransactionListActivity)
        appbar.layoutParams = params
    }

    override fun showMessage(date: String) {
        accountBalanceDate.visibility = View.VISIBLE
        accountBalanceDate.text = stringResource(R.string.globalOperationDate, date).interpret(this@TransactionListActivity)
    }

    override fun showTabs(items: List<ViewPagerItemUiModel>) {
        // The listener is registered after the adapter is set, so the first page is tracked here
        // directly; an empty list tracks nothing.
        pager.adapter = ViewPagerAdapter(supportFragmentManager, items)
        items.firstOrNull()?.let(::trackPageLoad)
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The position indexes the same list the adapter was built from, so it matches the
                // page shown.
                trackPageLoad(items[position])
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        tabLayout.setupWithViewPager(pager)
    }

    /**
     * Actions and manage-card tabs share one tag, the unavailable tab sends none, and each tag
     * carries the source's interpreted label as its "type".
     */
    private fun trackPageLoad(tab: ViewPagerItemUiModel) {
        when (tab) {
            is TransactionsHistoryViewPagerItem ->
                tagManager.track(TagType.PULSAR_ACCOUNT_PAGELOAD_HISTORIQUE,
                        "type" to transactionsSource.toStringFactory().interpret(this@TransactionListActivity))
            is TransactionsActionsViewPagerItem,
            is TransactionsManageCardViewPagerItem ->
                tagManager.track(TagType.PULSAR_ACCOUNT_PAGELOAD_GERER,
                        "type" to transactionsSource.toStringFactory().interpret(this@TransactionListActivity))
            is TransactionUnavailableViewPagerItem -> Unit
        }
    }

    override fun onBackPressed() {
        // With transitions on, finishing after the transition plays the shared-element return
        // animation back to the caller.
        if (isTransitionEnabled) finishAfterTransition()
        else super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()

        presenter.refresh()
    }

    override fun onStop() {
        super.onStop()

        // The check also keeps the lazy helper from being created on stop when no transition was
        // set up.
        if (isTransitionEnabled) animationHelper.removeListeners()
    }

    inner class ViewPagerAdapter(adapter: FragmentManager, private val items: List<ViewPagerItemUiModel>) : FragmentStatePagerAdapter(adapter) {
        /**
         * FragmentStatePagerAdapter calls this only when it needs a fragment for a position, and
         * each call builds a new instance.
         */
        override fun getItem(position: Int): Fragment = when (items[position]) {
            is TransactionsHistoryViewPagerItem -> TransactionListHistoryFragment.newInstance(transactionsSource)
            is TransactionsActionsViewPagerItem -> TransactionListActionsFragment.newInstance(transactionsSource)
            is TransactionsManageCardViewPagerItem -> createCardFragment(transactionsSource)
            is TransactionUnavailableViewPagerItem -> createUnavailableFragment()
        }

        override fun getCount(): Int = items.size

        override fun getPageTitle(position: Int): CharSequence = items[position]
                .title.interpret(this@TransactionListActivity)

        // Falls back to the unavailable fragment unless the dispatched event supplies one
        private fun createCardFragment(transactionsSource: TransactionsSource): Fragment {
            var result: Fragment = createUnavailableFragment()
            // Cards are identified by cardId, and any other source by its displayName.
            val recId = when (transactionsSource) {
                is CardSource -> transactionsSource.cardId
                else -> transactionsSource.displayName
            }

            // The fallback is replaced only if the callback runs before dispatch returns; a
            // callback that runs later changes the local variable after it has already been
            // returned.
            dispatcher.dispatch(CardManageEvent(recId) {
                result = it
            })

            return result
        }

        /**
         * Both strings are resolved from the activity's resources when the fragment is created,
         * not when the adapter is built.
         */
        private fun createUnavailableFragment(): Fragment =
                UnavailableFragment.newInstance(this@TransactionListActivity.getString(R.string.synthesis_unavailable_title),
                        this@TransactionListActivity.getString(R.string.synthesis_unavailable_message))
    }
}
