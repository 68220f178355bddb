/*
 * Loads the debit accounts' instant payment settings once on create and lists them with one switch
 * each. Toggling a switch writes the new value into the account object and sends it to the
 * repository. On failure it restores both the object and the switch and shows the error message; a
 * success hides that message. All requests run on the io scheduler, report on the ui one, and
 * share one CompositeDisposable cleared on destroy.
 */
package fr.lantabex.pulsar.transfer.ui.instantpaymentconfiguration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.model.TransferDebtorSettings
import fr.lantabex.pulsar.transfer.domain.repository.TransferRepository
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.inject

/**
 * The instant payment settings of the debit accounts, written from its caller (the app's settings,
 * through NavigationHelper.openInstantPaymentSettings), its row holder and the repository: each
 * account with its switch; a change is sent to the bank, and an account that may not be changed
 * shows why.
 */
class InstantPaymentConfigurationActivity : AppCompatActivity() {

    private val repository: TransferRepository by inject()
    private val scheduler: SchedulerProvider by inject()
    /**
     * Holds the load and every switch update so that onDestroy can drop their results.
     */
    private val disposables = CompositeDisposable()
    /**
     * Looked up on each use rather than held.
     */
    private val message get() = findViewById<TextView>(R.id.instantPaymentMessage)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.transfer_instant_payment_configuration)
        setTitle(R.string.settings_instantpayment_title)
        val list = findViewById<RecyclerView>(R.id.instantPaymentAccounts)
        list.layoutManager = LinearLayoutManager(this)
        disposables.add(repository.getTransferDebtorSettingsList()
            .subscribeOn(scheduler.io()).observeOn(scheduler.ui())
            .subscribe({ list.adapter = Adapter(it) }, { showError() }))
    }

    override fun onDestroy() {
        // Clearing disposes pending requests, so no callback reaches the destroyed views.
        disposables.clear()
        super.onDestroy()
    }

    private fun showError() {
        message.setText(R.string.transfer_creation_error_message)
        message.isVisible = true
    }

    private inner class Adapter(private val accounts: List<TransferDebtorSettings>) : RecyclerView.Adapter<AccountInstantPaymentViewHolder>() {

        override fun getItemCount() = accounts.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AccountInstantPaymentViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.transfer_instant_payment_account_item, parent, false))

        override fun onBindViewHolder(holder: AccountInstantPaymentViewHolder, position: Int) {
            val account = accounts[position]
            holder.accountDetail.setUserName(account.ownerLabel)
            holder.accountDetail.setLabelName(account.accountLabel)
            holder.accountDetail.setAccountNumber(account.reference)
            holder.activeSwitch.setSafeChecked(account.isInstantPaymentActive)
            // An account that may not be changed keeps its switch disabled; the reason shows only
            // when it is also non-empty.
            holder.activeSwitch.isEnabled = account.isAlterable
            holder.alterableLabel.text = account.noAlterableReason
            holder.alterableLabel.isVisible = !account.isAlterable && !account.noAlterableReason.isNullOrEmpty()
            // Set on each bind, after the row's state, so a recycled holder's switch updates the
            // account now bound to it.
            holder.activeSwitch.setOnCheckedChangeListener { _, checked ->
                account.isInstantPaymentActive = checked
                disposables.add(repository.updateInstantPaymentDebtor(account)
                    .subscribeOn(scheduler.io()).observeOn(scheduler.ui())
                    .subscribe({ message.isVisible = false }, {
                        // Rolls back the optimistic change so that the model and the switch agree
                        // with the bank again.
                        account.isInstantPaymentActive = !checked
                        holder.activeSwitch.setSafeChecked(!checked)
                        showError()
                    }))
            }
        }
    }
}
