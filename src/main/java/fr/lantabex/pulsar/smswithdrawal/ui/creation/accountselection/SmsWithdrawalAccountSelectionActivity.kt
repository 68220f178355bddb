/*
 * Shows the accounts available for an SMS withdrawal and sends the user on to the next step. On
 * creation it observes the view model's states and effects, reads the withdrawal init from the
 * launching intent and passes it to the view model. The view model replies with a
 * PrepareAccountList state, from which one row adapter is built per account. Row clicks and the
 * button go to the view model, which answers with effects that this activity turns into navigation
 * to EULA validation, the old EULA screen or amount selection. The menu item opens the overview in
 * display-only mode.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.creation.accountselection

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import fr.lantabex.pulsar.sdk.ui.mvi.Effect
import fr.lantabex.pulsar.sdk.ui.mvi.MviActivity
import fr.lantabex.pulsar.sdk.ui.mvi.State
import fr.lantabex.pulsar.smswithdrawal.R
import fr.lantabex.pulsar.smswithdrawal.databinding.SmsWithdrawalAccountSelectionActivityBinding
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalAccount
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalInit
import fr.lantabex.pulsar.smswithdrawal.ui.adapter.SmsWithdrawalAccountRecyclerViewAdapter
import fr.lantabex.pulsar.smswithdrawal.ui.controller.SmsWithdrawalIntentHelper
import fr.lantabex.pulsar.smswithdrawal.ui.controller.openAmountSelection
import fr.lantabex.pulsar.smswithdrawal.ui.controller.openEulaValidation
import fr.lantabex.pulsar.smswithdrawal.ui.controller.openOverview
import fr.lantabex.pulsar.smswithdrawal.ui.eula.SmsWithdrawalEulaActivity
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.setup
import fr.lantabex.pulsar.ui.utils.bindToScroll
import org.koin.androidx.viewmodel.ext.android.viewModel

class SmsWithdrawalAccountSelectionActivity : MviActivity() {

    override val menuResId = R.menu.b

    /**
     * Inflated on first use, which is the setContentView call in onCreate; NONE skips locking
     * because the binding is only touched from the main thread.
     */
    private val binding: SmsWithdrawalAccountSelectionActivityBinding by lazy(LazyThreadSafetyMode.NONE) { SmsWithdrawalAccountSelectionActivityBinding.inflate(layoutInflater) }
    private val viewModel: SmsWithdrawalAccountSelectionViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar(true, true)

        binding.dock.bindToScroll(binding.recyclerView)

        // The button does not navigate itself: the view model decides, then emits one of the two
        // EULA effects.
        binding.button.setOnClickListener {
            viewModel.onAccountSelectionEula()
        }
    }

    /**
     * The observers are attached before initView is called, so the state that initView produces
     * reaches handleStateChange.
     */
    override fun onCreateComplete(savedInstanceState: Bundle?) {
        observeState(viewModel) {
            handleStateChange(it)
        }
        observeEffect(viewModel) {
            handleEffectChange(it)
        }

        val intent = this.intent
        // getWithdrawalInit is an extension declared inside SmsWithdrawalIntentHelper, so with()
        // is needed to bring it into scope.
        val withdrawalInit = with(SmsWithdrawalIntentHelper) { intent.getWithdrawalInit() }
        viewModel.initView(withdrawalInit)
    }

    private fun handleStateChange(state: State) {
        // Only PrepareAccountList is handled; any other State is ignored.
        when (state) {
            is SmsWithdrawalAccountSelectionState.PrepareAccountList -> {
                prepareAccountList(state.smsWithdrawalInit)
            }
        }
    }

    private fun handleEffectChange(effect: Effect) {
        when (effect) {
            is SmsWithdrawalAccountSelectionEffect.OnAccountSelectionEula -> {
                openEulaValidation()
            }
            is SmsWithdrawalAccountSelectionEffect.OnAccountSelectionOldEula -> {
                startActivity(
                    Intent(this, SmsWithdrawalEulaActivity::class.java)
                )
            }
            is SmsWithdrawalAccountSelectionEffect.OnAccountItemClick -> {
                openAccount(effect.withdrawalInit, effect.smsWithdrawalAccount)
            }
        }
    }

    private fun prepareAccountList(withdrawalInit: SmsWithdrawalInit) {
        // Each row captures its own account, so a click reports that account together with the
        // shared withdrawalInit; an empty account list gives an empty list.
        val adapters = withdrawalInit.accountList.map { account ->
            SmsWithdrawalAccountRecyclerViewAdapter(account) {
                viewModel.onAccountItemClick(withdrawalInit, account)
            }
        }
        // A new adapter replaces the old one each time the state arrives, rather than updating the
        // existing rows.
        binding.recyclerView.adapter = GenericRecyclerViewAdapter(adapters)
        binding.recyclerView.setup()
    }

    private fun openAccount(withdrawalInit: SmsWithdrawalInit, smsWithdrawalAccount: SmsWithdrawalAccount) {
        openAmountSelection(withdrawalInit, smsWithdrawalAccount)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true marks the event as consumed; every other item falls through to the
        // default handling.
        return if (item.itemId == R.id.k) {
            openOverview(isOnlyDisplayMode = true)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
