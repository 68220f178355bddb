/*
 * Shows the accounts for RIB/IBAN selection; the injected presenter pushes either a list or an
 * error into this view. A row tap calls selectRib on the presenter with that account's id, and the
 * presenter answers through openRibDetail, which navigates using the injected configuration.
 * initView puts the binding's root on screen.
 */
package fr.lantabex.pulsar.edocumentsred.ui.ribiban

import android.os.Bundle
import android.view.View

import fr.lantabex.pulsar.edocumentsred.R
import fr.lantabex.pulsar.edocumentsred.databinding.RibIbanMainActivityBinding
import fr.lantabex.pulsar.edocumentsred.ui.controller.openAccountsRibIban
import fr.lantabex.pulsar.edocumentsred.ui.ribiban.adapter.RibIbanRecyclerViewAdapter
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdkred.ui.MvpActivityRed
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter

import org.koin.android.ext.android.inject

class RibIbanMainActivity : MvpActivityRed<RibIbanMainContract.View, RibIbanMainContract.Presenter>(), RibIbanMainContract.View {

    /**
     * The binding is inflated on first access, without locking.
     */
    private val binding: RibIbanMainActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
        RibIbanMainActivityBinding.inflate(layoutInflater)
    }

    override val presenter: RibIbanMainContract.Presenter by inject()

    private val pulsarConfiguration: PulsarConfiguration by inject()

    override fun showError() {
        binding.toaster.show(R.string.rib_iban_toaster_message)
    }

    fun clearToaster() {
        binding.toaster.hide()
    }

    override fun showRibIbanList(ribIbanList: List<RibIbanAccountUiModel>) {
        // Hides any error toaster left from an earlier failed load before showing the new data.
        clearToaster()
        with(binding) {
            // An empty list shows the empty-state info and hides the recycler, and a non-empty
            // list does the reverse, so only one of the two is visible.
            root.findViewById<View>(R.id.rib_iban_empty_list_info).visibility = if (ribIbanList.isEmpty()) View.VISIBLE else View.GONE
            recyclerView.visibility = if (ribIbanList.isNotEmpty()) View.VISIBLE else View.GONE

            // A fresh set of row adapters is built on every call, and each row captures its own
            // account id for its click.
            val adapters = ribIbanList.map { ribIban ->
                RibIbanRecyclerViewAdapter(ribIban) {
                    presenter.selectRib(ribIban.id)
                }
            }
            recyclerView.adapter = GenericRecyclerViewAdapter<RibIbanAccountUiModel>().apply { setItems(adapters) }
        }
    }

    override fun openRibDetail(ribId: String) {
        openAccountsRibIban(pulsarConfiguration, ribId)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true)
    }
}
