/*
 * Hosts the account selection steps that follow a bank connection by swapping fragments in one
 * container as the presenter asks. It reads the realm user id and update flag from the intent, and
 * asks the presenter to load that user's accounts on creation and again on retry. Success ends the
 * activity with RESULT_OK. Back navigation pops fragments while more than one entry remains, then
 * offers the exit dialog.
 */
package fr.lantabex.pulsar.accounts.ui.aggregation.bank.choices

import android.app.Activity
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.fragment.app.commit
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.databinding.AggregationBankChoicesActivityBinding
import fr.lantabex.pulsar.accounts.ui.aggregation.showAggregationExitDialog
import fr.lantabex.pulsar.accounts.ui.aggregation.bank.choices.account.AggregationAccountSelectionFragment
import fr.lantabex.pulsar.accounts.ui.aggregation.bank.choices.account.type.AggregationAccountTypeSelectionFragment
import fr.lantabex.pulsar.accounts.ui.aggregation.bank.choices.card.AggregationCardAssociationFragment
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.showFragment
import fr.lantabex.pulsar.sdk.utils.haptic.HapticView
import org.koin.android.ext.android.inject
import org.koin.core.context.KoinContextHandler

class AggregationAccountsSelectionActivity :
    MvpActivity<AggregationAccountsSelectionContract.View, AggregationAccountsSelectionContract.Presenter>(),
    AggregationAccountsSelectionContract.View,
    HapticView by KoinContextHandler.get().get<HapticView>() {

    companion object {
        const val EXTRA_AGGREGATION_BANK_REALM_USER_ID = "EXTRA_AGGREGATION_BANK_REALM_USER_ID"
        const val EXTRA_AGGREGATION_ADD_ACCOUNT_IS_UPDATE = "EXTRA_AGGREGATION_ADD_ACCOUNT_IS_UPDATE"

        /**
         * Back stack name of the account selection entry, so that returning from a card can pop
         * straight back to it.
         */
        private const val PRODUCT_SCREEN = "PRODUCT_SCREEN"
    }

    override val presenter: AggregationAccountsSelectionContract.Presenter by inject()
    override val menuResId: Int? = R.menu.a

    /**
     * Created without locking on first use in onCreateContentView.
     */
    private val binding: AggregationBankChoicesActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
        AggregationBankChoicesActivityBinding.inflate(layoutInflater)
    }

    /**
     * -1 when the extra is missing; the value reaches the presenter unchecked.
     */
    private val realmUserId: Int by lazy { intent.getIntExtra(EXTRA_AGGREGATION_BANK_REALM_USER_ID, -1) }
    /**
     * A missing extra counts as false, which picks the second title below.
     */
    private val isUpdate: Boolean by lazy { intent.getBooleanExtra(EXTRA_AGGREGATION_ADD_ACCOUNT_IS_UPDATE, false) }

    override fun onCreateContentView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(false)
        setTitle(if (isUpdate) R.string.I6 else R.string.J6)

        // Loading starts as soon as the content is set; the presenter then chooses which step to
        // show.
        presenter.loadAccountsForRealmUser(realmUserId)
    }

    override fun showLoader() {
        binding.loader.show()
    }

    override fun showAccountTypeSelection() {
        showFragment(R.id.T0, AggregationAccountTypeSelectionFragment(), true)
    }

    override fun showAccountSelection(comingFromCard: Boolean) {
        // Flag 0 keeps the PRODUCT_SCREEN entry and pops only what sits above it. Otherwise a new
        // account selection fragment replaces the current one and is recorded under that name.
        if (comingFromCard) supportFragmentManager.popBackStack(PRODUCT_SCREEN, 0)
        else {
            supportFragmentManager.commit {
                replace(R.id.T0, AggregationAccountSelectionFragment.newInstance(isUpdate))
                addToBackStack(PRODUCT_SCREEN)
            }
        }
    }

    override fun showLoaderError() {
        // The retry button is made visible only inside the action given to the loader. A click
        // hides it again, shows the loader and reloads the same realm user.
        binding.loader.showErrorWithAction(R.string.b7, R.string.T) {
            binding.retryButton.isVisible = true
            binding.retryButton.setOnClickListener {
                binding.retryButton.isVisible = false
                binding.loader.show()
                binding.loader.setLoadingMessage(R.string.A)
                presenter.loadAccountsForRealmUser(realmUserId)
            }
        }
    }

    override fun showSuccessToaster() {
        binding.toaster.showSuccessToast(R.string.g0)
    }

    override fun showToasterError() {
        binding.toaster.showErrorToast(R.string.f0)
    }

    override fun showSuccessScreen() {
        // The event is tracked before the animation starts, so it is recorded even if the activity
        // ends during the animation.
        tagManager.trackEvent("comptes_application_Pageload_agregation-demarragesynchronisation-reussie")
        // Haptic feedback, the result and finish all wait for the animation's callback.
        binding.toaster.showSuccessAnimation {
            performSuccessHaptic()
            // Both branches finish and return RESULT_OK, for an update as well as for a new
            // connection.
            if (isUpdate) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Ends at once, without the tracking, animation or haptic feedback of showSuccessScreen.
     */
    override fun finishWithSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showCardAssociation(cardIndex: Int) {
        showFragment(R.id.T0, AggregationCardAssociationFragment.newInstance(cardIndex), true)
    }

    override fun exitScreen() {
        showExitDialog()
    }

    override fun showErrorMessage(@StringRes messageId: Int) {
        binding.loader.showErrorText(getString(messageId))
    }

    override fun setActionBarVisible(isVisible: Boolean) {
        // Nothing happens when the activity has no action bar.
        supportActionBar?.run { if (isVisible) show() else hide() }
    }

    override fun backOrExit() {
        // With at most one entry left, back asks about exiting instead of popping. For example, 2
        // entries pop to 1, and at 1 the dialog shows.
        if (supportFragmentManager.backStackEntryCount <= 1) {
            exitScreen()
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    override fun showExitDialog(): Boolean {
        showAggregationExitDialog(this, tagManager, presenter.getBankName())
        // Returns true every time, because the dialog is shown unconditionally.
        return true
    }
}
