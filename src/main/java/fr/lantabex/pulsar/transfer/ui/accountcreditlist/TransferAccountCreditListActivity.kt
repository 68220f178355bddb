/*
 * Hosts two pages, own accounts and third-party beneficiaries, in a ViewPager with tabs. It routes
 * the presenter's list into them by isThirdParty. A tap in either fragment reaches
 * onAccountSelected, which remembers the id and asks the presenter to set the creditor. The
 * presenter then calls closeScreen, which returns that id as RESULT_OK. Loading, empty and error
 * states share one loader and one message view.
 */
package fr.lantabex.pulsar.transfer.ui.accountcreditlist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.ui.accountcreditlist.myaccount.TransferAccountMyCreditListFragment
import fr.lantabex.pulsar.transfer.ui.accountcreditlist.thirdpartaccount.TransferAccountThirdPartCreditListFragment
import fr.lantabex.pulsar.transfer.ui.controller.TransferIntentHelper
import fr.lantabex.pulsar.transfer.ui.pager.TransferFragmentPagerAdapter
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar
import org.koin.android.ext.android.inject

/**
 * The accounts to credit, in two pages: the customer's own accounts and the beneficiaries. The
 * account tapped goes back to the transfer form.
 */
class TransferAccountCreditListActivity :
    MvpActivity<TransferAccountCreditListContract.View, TransferAccountCreditListContract.Presenter>(),
    TransferAccountCreditListContract.View, TransferAccountFragmentCallback {

    override val presenter: TransferAccountCreditListContract.Presenter by inject()
    override val layoutId = R.layout.transfer_account_credit_list

    /**
     * New fragments by default. initView swaps in the ones the fragment manager restored after
     * recreation, so the pager and showAccounts use those instances rather than unattached new
     * ones.
     */
    private var myAccounts = TransferAccountMyCreditListFragment()
    private var thirdPartAccounts = TransferAccountThirdPartCreditListFragment()
    /**
     * Kept so closeScreen can return it. It is null if closeScreen runs before any tap, and then
     * the extra is null.
     */
    private var selectedAccountId: String? = null

    /**
     * Looked up on every access, so these only work once the layout is set.
     */
    private val loader get() = findViewById<ContentLoadingProgressBar>(R.id.transferAccountListLoader)
    private val message get() = findViewById<TextView>(R.id.transferAccountListMessage)

    override fun initView(savedInstanceState: Bundle?) {
        setupToolbar(true)
        supportFragmentManager.fragments.forEach {
            when (it) {
                is TransferAccountMyCreditListFragment -> myAccounts = it
                is TransferAccountThirdPartCreditListFragment -> thirdPartAccounts = it
            }
        }
        val pager = findViewById<ViewPager>(R.id.transferAccountPager)
        pager.adapter = TransferFragmentPagerAdapter(supportFragmentManager, this).apply {
            addFragment(myAccounts)
            addFragment(thirdPartAccounts)
        }
        findViewById<TabLayout>(R.id.transferAccountTabs).setupWithViewPager(pager)
    }

    override fun onAccountSelected(accountId: String) {
        selectedAccountId = accountId
        presenter.accountClicked(accountId)
    }

    override fun showAccounts(accounts: List<AccountCreditorListUIModel>) {
        // Each account lands in exactly one page, by isThirdParty. clearAccounts empties both
        // pages through this same path.
        myAccounts.setAccounts(ArrayList(accounts.filterNot { it.isThirdParty }))
        thirdPartAccounts.setAccounts(ArrayList(accounts.filter { it.isThirdParty }))
    }

    override fun updateAccounts(accounts: List<AccountCreditorListUIModel>) = showAccounts(accounts)

    override fun clearAccounts() = showAccounts(emptyList())

    override fun showProgress() = loader.show()

    override fun hideProgress() = loader.hide()

    override fun setLoading(loading: Boolean) = if (loading) showProgress() else hideProgress()

    override fun showEmptyState() = showMessageRes(R.string.transfer_account_list_empty)

    /**
     * Also hides the error, since both messages share the one TextView.
     */
    override fun hideEmptyState() {
        message.isVisible = false
    }

    override fun showAccountsError() = showErrorRes(R.string.transfer_creation_error_message)

    override fun hideAccountsError() = hideEmptyState()

    /**
     * Showing retry only shows the same error message.
     */
    override fun showRetry() = showAccountsError()

    override fun showMessageRes(messageRes: Int) {
        message.setText(messageRes)
        message.isVisible = true
    }

    override fun showErrorRes(errorRes: Int) = showMessageRes(errorRes)

    override fun displayTransferTechnicalError(error: Throwable?) = showAccountsError()

    override fun navigateBack() = finish()

    override fun closeScreen() {
        // The form reads this id back from the result data under ACCOUNT_ID.
        setResult(Activity.RESULT_OK, Intent().putExtra(TransferIntentHelper.ACCOUNT_ID, selectedAccountId))
        finish()
    }
}
