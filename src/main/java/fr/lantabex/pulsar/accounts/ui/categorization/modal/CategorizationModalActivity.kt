/*
 * Runs the screen for categorizing one transaction. The screen shows `CategorizationFragment`
 * pages in the `R.id.H0` container. On init it passes the transaction id to the presenter. The
 * presenter then calls the `show*` methods to change the page, along with `setTitle` and
 * `setActionBarVisible`. Back navigation is handed to the presenter's `goBack`. That leads to
 * either `navigateBack`, which pops the fragment back stack, or `closeWithResult`, which finishes
 * the activity with `RESULT_OK` or `RESULT_CANCELED`.
 */
package fr.lantabex.pulsar.accounts.ui.categorization.modal

import android.app.Activity
import android.os.Bundle
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.controller.AccountIntentHelper
import fr.lantabex.pulsar.accounts.ui.transaction.categorization.CategorizationFragment
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.addFragment
import fr.lantabex.pulsar.sdk.utils.extension.android.finishWithResult
import fr.lantabex.pulsar.sdk.utils.extension.android.param
import fr.lantabex.pulsar.sdk.utils.extension.android.replaceFragment
import fr.lantabex.pulsar.sdk.utils.extension.android.switchFragment
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import org.koin.android.ext.android.inject

internal class CategorizationModalActivity : MvpActivity<CategorizationModalContract.View, CategorizationModalContract.Presenter>(), CategorizationModalContract.View {

    override val presenter: CategorizationModalContract.Presenter by inject()
    override val menuResId = R.menu.a
    /**
     * Read from the `EXTRA_TRANSACTION_ID` intent extra, or -1 when it is absent. The same value
     * goes to the presenter and to every fragment created here.
     */
    private val transactionId by param("EXTRA_TRANSACTION_ID", -1)

    override val layoutId: Int
        get() = R.layout.j0

    override fun initView(savedInstanceState: Bundle?) {
        setupToolbar(false)
        // The presenter loads the categories for this id and then starts the step flow. Each step
        // comes back to this activity as a `show*` call.
        presenter.startWorkflow(transactionId)
    }

    override fun showSuggestions() {
        addFragment(R.id.H0, CategorizationFragment.newInstance(CategorizationFragment.CategorizationScreen.SUGGESTIONS, transactionId, AccountIntentHelper.getTransactionsSource(intent)))
    }

    /**
     * The presenter passes the negation of its `parentFirstStep`. With three categories,
     * `parentFirstStep` is true, so this gets false and `switchFragment` is used. With one
     * category, it gets true and the parent screen is placed with `replaceFragment`.
     */
    override fun showParentCategories(isParentFirstStep: Boolean) {
        if (isParentFirstStep) {
            replaceFragment(R.id.H0, CategorizationFragment.newInstance(CategorizationFragment.CategorizationScreen.PARENT, transactionId, AccountIntentHelper.getTransactionsSource(intent)))
        } else {
            switchFragment(R.id.H0, CategorizationFragment.newInstance(CategorizationFragment.CategorizationScreen.PARENT, transactionId, AccountIntentHelper.getTransactionsSource(intent)), true)
        }
    }

    override fun showChildCategories(parentCategoryId: Int) {
        // The parent category id goes to the fragment so it can list that category's children.
        switchFragment(R.id.H0, CategorizationFragment.newInstance(CategorizationFragment.CategorizationScreen.CHILDREN, transactionId, AccountIntentHelper.getTransactionsSource(intent), parentCategoryId), true)
    }

    override fun setTitle(title: StringFactory) {
        // The `StringFactory` is resolved against this activity's context. Nothing happens when
        // there is no support action bar.
        supportActionBar?.setTitle(title.interpret(this))
    }

    override fun setActionBarVisible(show: Boolean) {
        // Only the home-as-up indicator is toggled; the action bar itself stays shown.
        supportActionBar?.setDisplayHomeAsUpEnabled(show)
    }

    override fun onBackNavigation() {
        // Every back action goes through the presenter, because only it knows the current step and
        // whether to pop a page or close.
        presenter.goBack()
    }

    override fun closeWithResult(isSuccess: Boolean) {
        // `isSuccess` true gives `RESULT_OK` to the caller; false gives `RESULT_CANCELED`.
        finishWithResult(if (isSuccess) Activity.RESULT_OK else Activity.RESULT_CANCELED)
    }

    override fun navigateBack() {
        // Only the fragment back stack is popped. The presenter restores the title and up arrow
        // itself afterwards.
        supportFragmentManager.popBackStack()
    }
}
