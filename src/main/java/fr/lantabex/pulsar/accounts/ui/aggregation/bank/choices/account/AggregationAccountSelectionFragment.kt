/*
 * Lists the added bank's account labels and sets up the button that validates them, both through
 * the presenter of the hosting AggregationAccountsSelectionActivity, which this fragment shares
 * rather than owns. The fragment keeps no state of its own, and its one argument only picks the
 * button's wording, so it must be made with newInstance and shown inside that activity.
 */
package fr.lantabex.pulsar.accounts.ui.aggregation.bank.choices.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.aggregation.bank.choices.AggregationAccountsSelectionActivity

/**
 * The accounts of the added bank, and the button that adds them.
 */
class AggregationAccountSelectionFragment : Fragment() {

    companion object {
        private const val KEY_IS_UPDATE = "KEY_IS_UPDATE"

        fun newInstance(isUpdate: Boolean) = AggregationAccountSelectionFragment().apply {
            arguments = bundleOf(KEY_IS_UPDATE to isUpdate)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.aggregation_account_selection_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws ClassCastException when another activity hosts the fragment.
        val presenter = (requireActivity() as AggregationAccountsSelectionActivity).presenter
        val list = view.findViewById<LinearLayout>(R.id.aggregation_accounts)
        presenter.getAccountLabels().forEach { label -> list.addView(TextView(requireContext()).apply { text = label }) }
        view.findViewById<Button>(R.id.aggregation_accounts_validate).apply {
            // requireArguments throws when the fragment was built without newInstance; true gives
            // the update wording, false the add wording.
            setText(if (requireArguments().getBoolean(KEY_IS_UPDATE)) R.string.aggregation_accounts_update else R.string.aggregation_accounts_add)
            setOnClickListener { presenter.onAccountsValidated() }
        }
    }
}
