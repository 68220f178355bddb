package fr.lantabex.pulsar.securpass.ui.validation.outband.context

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.securpass.R
import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassTransaction
import fr.lantabex.pulsar.securpass.ui.validation.outband.ConfirmOperationOutbandActivity
import fr.lantabex.pulsar.securpass.ui.validation.outband.operationView
import fr.lantabex.pulsar.securpass.ui.validation.outband.toArguments

/**
 * The operation to confirm: its description, then validating asks for the code (or biometry where
 * it is on) and refusing goes through the screen's back, which asks for a confirmation first.
 */
class ContextOutbandOperationFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = requireActivity() as ConfirmOperationOutbandActivity
        return requireContext().operationView(
            listOf(requireArguments().getString("DESCRIPTION")),
            R.string.securpass_outband_validate to { screen.showPinValidation(screen.isBiometryEnabled()) },
            R.string.securpass_outband_refuse to { screen.onBackPressed() }
        )
    }

    companion object {
        fun newInstance(securPassTransaction: SecurPassTransaction) =
            ContextOutbandOperationFragment().apply { arguments = securPassTransaction.toArguments() }
    }
}
