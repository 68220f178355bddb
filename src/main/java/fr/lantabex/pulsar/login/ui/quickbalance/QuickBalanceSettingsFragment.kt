/*
 * Renders the quick balance settings screen and forwards user actions to the injected presenter,
 * which drives the screen back through setState and the show methods. onViewCreated wires the two
 * switches and the save button to presenter calls and attaches a single generic adapter to the
 * recycler view. setState either hides the content behind a loader or, in the loader's hide
 * callback, restores the switches, the save button and either the account list or the activation
 * message.
 */
package fr.lantabex.pulsar.login.ui.quickbalance

import android.os.Bundle
import androidx.core.view.isVisible
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.databinding.QuickBalanceSettingsFragmentBinding
import fr.lantabex.pulsar.login.ui.quickbalance.adapters.QuickBalanceAccountAdapter
import fr.lantabex.pulsar.login.ui.quickbalance.adapters.QuickBalanceLoadingAdapter
import fr.lantabex.pulsar.login.ui.quickbalance.model.AugmentedAccountDetails
import fr.lantabex.pulsar.login.ui.quickbalance.model.QuickBalanceState
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.utils.createSimpleModalDialog
import fr.lantabex.pulsar.ui.utils.liftOnScroll
import org.koin.android.ext.android.inject

class QuickBalanceSettingsFragment : MvpFragment<QuickBalanceSettingsContract.View, QuickBalanceSettingsContract.Presenter>(R.layout.quick_balance_settings_fragment),
    QuickBalanceSettingsContract.View {

    private val binding by viewBinding(QuickBalanceSettingsFragmentBinding::bind)
    override val presenter: QuickBalanceSettingsContract.Presenter by inject()
    private val utils: QuickBalanceUtils by inject()
    /**
     * Created once and reused for every state; displayActivated replaces its items rather than
     * building a new adapter.
     */
    private val adapter = GenericRecyclerViewAdapter<Any>()

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Passes true only when the fragment was not opened in onboarding.
        initNavigationBar(binding.toolbar, isOnBoarding().not())

        tagManager.trackPage("connexion_reglages:solderapide__affichage_reglages:solderapide")

        with(binding) {
            // The presenter may refuse activation when no identifier is memorized; it then pushes
            // a state with the previous value and asks to memorize the user.
            activationSwitch.setOnCheckedChangeListener { _, isChecked ->
                presenter.setActivated(isChecked)
            }

            saveButton.setOnClickListener {
                // The toast appears before the request is made; the outcome arrives later through
                // showActivationResult.
                toaster.show(R.string.quick_balance_loading)
                presenter.onQuickBalanceSaved()
            }

            quickBalanceDisplaySwitch.setOnCheckedChangeListener { _, isChecked ->
                presenter.setDisplayed(isChecked)
            }

            recyclerView.adapter = adapter
            liftOnScroll(dock, recyclerView)
        }
    }

    override fun setState(state: QuickBalanceState) {
        // While loading, the content and the list are hidden and only the loader and its message
        // remain visible.
        if (state.loading) {
            with(binding) {
                content.isVisible = false
                recyclerView.isVisible = false
                loader.show(R.string.quick_balance_loading)
            }
        } else {
            // Widget updates run in the loader's hide callback rather than immediately.
            binding.loader.hide {
                with(binding) {
                    content.isVisible = true
                    // hasAccounts is true when quick balance is off or at least one account is
                    // selected, so saving an active setup needs a selection.
                    saveButton.isEnabled = state.hasAccounts
                    activationSwitch.setSafeChecked(state.activated)
                    quickBalanceDisplaySwitch.setSafeChecked(state.displayed)
                    // An active setup shows the account list; an inactive one shows only the
                    // activation message.
                    if (state.activated) {
                        displayActivated(state.accounts)
                    } else {
                        showActivationMessage()
                    }
                }
            }
        }
    }

    override fun showMemorizeUser() {
        utils.showMemorizeUserDialog(requireContext()) {
            presenter.confirmMemorizeUser()
        }
    }

    override fun showActivationResult(hasSucceeded: Boolean) {
        if (hasSucceeded) {
            // The hosting activity is finished from the success callback; if the fragment has no
            // activity, nothing is finished.
            binding.toaster.showSuccess {
                activity?.finish()
            }
        } else {
            binding.toaster.showError(R.string.quick_balance_activation_error)
        }
    }

    override fun showNoEligibleAccounts() {
        createSimpleModalDialog(requireContext(),
            R.string.quick_balance_no_account_title,
            R.string.quick_balance_no_account_message,
            R.string.common_ok).show()
    }

    private fun displayActivated(accounts: List<AugmentedAccountDetails>) {
        with(binding) {
            messageActivation.isVisible = false
            messageSelection.isVisible = true
            recyclerView.isVisible = true
        }
        // An empty list, as pushed before accounts arrive, yields two loading placeholder rows;
        // otherwise each account gets one row, e.g. three accounts give three rows whose taps call
        // handleSelection.
        adapter.setItems(
            if (accounts.isEmpty()) {
                List(2) { QuickBalanceLoadingAdapter() }
            } else {
                accounts.map { account ->
                    QuickBalanceAccountAdapter(account, ::handleSelection)
                }
            }
        )
    }

    private fun handleSelection(account: AugmentedAccountDetails) {
        presenter.toggleAccount(account)
    }

    private fun showActivationMessage() {
        with(binding) {
            messageActivation.isVisible = true
            messageSelection.isVisible = false
            recyclerView.isVisible = false
        }
    }

    private fun isOnBoarding(): Boolean {
        // Missing arguments or a missing key give false.
        return arguments?.getBoolean("ARG_IS_ON_BOARDING") == true
    }

    companion object
}
