/*
 * Android fragment that implements the account selection view. It inflates its layout and gets its
 * presenter from Koin, passing the is-subscribing flag read from its arguments. It turns each
 * account into a list item whose click goes back to the presenter. Navigation requests go to the
 * host activity through extension functions, and newInstance is how the flag is set.
 */
package fr.lantabex.pulsar.internationaloptionred.ui.accountselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import fr.lantabex.pulsar.internationaloptionred.R
import fr.lantabex.pulsar.internationaloptionred.databinding.InternationalOptionAccountSelectionFragmentBinding
import fr.lantabex.pulsar.internationaloptionred.domain.model.InternationalOptionEligibleAccount
import fr.lantabex.pulsar.internationaloptionred.ui.adapter.InternationalOptionAccountItemAdapter
import fr.lantabex.pulsar.internationaloptionred.ui.controller.navigateToNextStep
import fr.lantabex.pulsar.internationaloptionred.ui.controller.openAccount
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import fr.lantabex.pulsar.sdkred.ui.MvpFragmentRed
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class InternationalOptionAccountSelectionFragment :
    MvpFragmentRed<InternationalOptionAccountSelectionContract.View, InternationalOptionAccountSelectionContract.Presenter>(),
    InternationalOptionAccountSelectionContract.View {

    private val binding by viewBinding(InternationalOptionAccountSelectionFragmentBinding::bind)

    /**
     * The injection is lazy, so arguments are read the first time the presenter is used. A bundle
     * without the key gives false, and a missing bundle passes null.
     */
    override val presenter by inject<InternationalOptionAccountSelectionContract.Presenter> {
        parametersOf(arguments?.getBoolean(ARG_IS_SUBSCRIBING))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The return value of super is discarded. The view is inflated here with attachToRoot set
        // to false, leaving the container attachment to the framework.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.international_option_account_selection_fragment, container, false)
    }

    override fun showAppBar() {
        binding.appBar.visibility = View.VISIBLE
        // Installs the toolbar as the support action bar and then turns on its up arrow. The arrow
        // call is skipped if the activity reports no support action bar.
        compatActivity.setSupportActionBar(binding.toolbar)
        compatActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun setTitle(@StringRes titleRes: Int) {
        binding.recyclerViewTitle.text = getString(titleRes)
    }

    override fun showSubtitle() {
        binding.subtitle.visibility = View.VISIBLE
    }

    override fun showAccounts(accountList: List<InternationalOptionEligibleAccount>) {

        // Wraps each account in an item adapter whose callback forwards the clicked account
        // number. Each call builds a new adapter that replaces the whole list.
        val adapterList = accountList.map {
            InternationalOptionAccountItemAdapter(it) { accountNumber ->
                presenter.onAccountClicked(accountNumber)
            }
        }

        binding.recyclerView.adapter =  GenericRecyclerViewAdapter(adapterList)
    }

    override fun navigateToNextStep(accountNumber: String) {
        // activity is null when the fragment is not attached. In that case the navigation request
        // is dropped without any error.
        activity?.let {
            it.navigateToNextStep(accountNumber)
        }
    }

    override fun openAccount(accountNumber: String) {
        activity?.let {
            it.openAccount(accountNumber)
        }
    }

    companion object {
        const val ARG_IS_SUBSCRIBING = "IS_SUBSCRIBING"

        /**
         * When no flag is given, the fragment is created with isSubscribing set to false.
         */
        fun newInstance(isSubscribing: Boolean = false) = InternationalOptionAccountSelectionFragment().apply {
            arguments = bundleOf(ARG_IS_SUBSCRIBING to isSubscribing)
        }
    }
}
