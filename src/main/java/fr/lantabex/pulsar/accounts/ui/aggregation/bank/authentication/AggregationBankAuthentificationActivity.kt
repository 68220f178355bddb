package fr.lantabex.pulsar.accounts.ui.aggregation.bank.authentication

import android.os.Bundle

import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.controller.AccountIntentHelper
import fr.lantabex.pulsar.sdk.ui.MvpActivity

import org.koin.android.ext.android.inject

class AggregationBankAuthentificationActivity : MvpActivity<AggregationBankAuthentificationContract.View, AggregationBankAuthentificationContract.Presenter>(), AggregationBankAuthentificationContract.View {

    override val layoutId: Int? = R.layout.aggregation_bank_authenticate_activity

    override val presenter: AggregationBankAuthentificationContract.Presenter by inject()

    override fun initView(savedInstanceState: Bundle?) {
        setupToolbar(true, true)
        setTitle(R.string.aggregation_entry_point_add_bank)

        // The bank id the launching intent carries is passed to the presenter as its index, so the
        // fields for that bank are requested when the view initialises.
        presenter.bankClicked(AccountIntentHelper.getBankId(intent))
    }
}
