/*
 * Builds its content from its arguments alone, so the fragment depends on newInstance to set them.
 */
package fr.lantabex.pulsar.securpass.ui.validation.outband.fraud

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.securpass.R
import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassTransaction
import fr.lantabex.pulsar.securpass.ui.validation.outband.operationView
import fr.lantabex.pulsar.securpass.ui.validation.outband.toArguments

/** The fraud advice shown over the operation to confirm, with the operation's description. */
class FraudInfoOutBandOperationFragment : Fragment() {

    /**
     * The advice comes first and the description second. requireArguments throws when the fragment
     * was created without arguments, and a missing description is left out.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        requireContext().operationView(listOf(getString(R.string.securpass_outband_fraud_info), requireArguments().getString("DESCRIPTION")))

    companion object {
        // Packs the whole transaction through toArguments, though only DESCRIPTION is read back
        // here.
        fun newInstance(securPassTransaction: SecurPassTransaction) =
            FraudInfoOutBandOperationFragment().apply { arguments = securPassTransaction.toArguments() }
    }
}
