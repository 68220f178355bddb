/*
 * Hosts the categorization flow in one container, R.id.categorizationContent, and lets the
 * presenter drive it. onCreate starts the presenter's workflow with the transaction id from the
 * intent, and the presenter then calls the View methods below to swap CategorizationFragment
 * screens (suggestions, parent categories, children). Each fragment is built with the transaction
 * id and source read from the launching intent at that moment. Back presses are handed to the
 * presenter, which ends the flow through closeWithResult.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.categorization

import android.app.Activity
import android.os.Bundle
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.controller.AccountIntentHelper
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.finishWithResult
import fr.lantabex.pulsar.sdk.utils.extension.android.replaceFragment
import fr.lantabex.pulsar.sdk.utils.extension.android.setFragment
import fr.lantabex.pulsar.sdk.utils.extension.android.showFragment
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toText
import org.koin.android.ext.android.inject

class CategorizationActivity : MvpActivity<CategorizationModalContract.View, CategorizationModalContract.Presenter>(), CategorizationModalContract.View {

    override val layoutId: Int
        get() = R.layout.categorization_activity

    override val presenter: CategorizationModalContract.Presenter by inject()

    override val menuId: Int
        get() = R.menu.menu_generic_close

    /**
     * Shows the SUGGESTIONS screen; the id and source are read again from the intent on each call
     * rather than cached.
     */
    override fun showSuggestions() {
        setFragment(
            R.id.categorizationContent,
            CategorizationFragment.newInstance(
                screen = CategorizationFragment.CategorizationScreen.SUGGESTIONS,
                transactionId = AccountIntentHelper.getTransactionId(intent),
                source = AccountIntentHelper.getTransactionsSource(intent)
            )
        )
    }

    override fun clearSelection() {
        // Drops the top entry of the fragment back stack; popBackStack is asynchronous and does
        // nothing when the stack is empty.
        supportFragmentManager.popBackStack()
    }

    override fun setTitle(title: StringFactory) {
        // Does nothing when the activity has no action bar.
        supportActionBar?.setTitle(title.toText(this))
    }

    override fun closeWithResult(isSuccessful: Boolean) {
        // The caller only ever receives one of two codes: true maps to RESULT_OK and false to
        // RESULT_CANCELED.
        finishWithResult(if (isSuccessful) Activity.RESULT_OK else Activity.RESULT_CANCELED)
    }

    override fun setBackButtonVisible(isVisible: Boolean) {
        // Both branches put the PARENT screen in the container; they differ only in the helper
        // used to place it.
        if (isVisible) {
            showFragment(
                R.id.categorizationContent,
                CategorizationFragment.newInstance(
                    screen = CategorizationFragment.CategorizationScreen.PARENT,
                    transactionId = AccountIntentHelper.getTransactionId(intent),
                    source = AccountIntentHelper.getTransactionsSource(intent)
                )
            )
        } else {
            // Like the other screens, this PARENT screen is built with the transaction id
            // from the intent.
            replaceFragment(R.id.categorizationContent, CategorizationFragment.newInstance(
                screen = CategorizationFragment.CategorizationScreen.PARENT,
                transactionId = AccountIntentHelper.getTransactionId(intent),
                source = AccountIntentHelper.getTransactionsSource(intent)
            ), null, true)
        }
    }

    override fun setShowAllVisible(isVisible: Boolean) {
        // Toggles the action bar's up arrow, if an action bar exists.
        supportActionBar?.setDisplayHomeAsUpEnabled(isVisible)
    }

    override fun onBackPressed() {
        // super.onBackPressed is not called, so the presenter alone decides whether back pops a
        // screen or closes the activity.
        presenter.goBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate runs first so the base activity is set up before the presenter starts;
        // the workflow gets the transaction id but not the source.
        super.onCreate(savedInstanceState)
        presenter.startWorkflow(transactionId = AccountIntentHelper.getTransactionId(intent))
    }

    override fun showChildrenOf(parentCategoryId: Int) {
        // Unlike the other screens, CHILDREN also receives the parentCategoryId chosen by the
        // presenter.
        replaceFragment(
            R.id.categorizationContent,
            CategorizationFragment.newInstance(
                screen = CategorizationFragment.CategorizationScreen.CHILDREN,
                transactionId = AccountIntentHelper.getTransactionId(intent),
                source = AccountIntentHelper.getTransactionsSource(intent),
                parentCategoryId = parentCategoryId
            ),
            null,
            true
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        setupToolbar(false)
    }
}
