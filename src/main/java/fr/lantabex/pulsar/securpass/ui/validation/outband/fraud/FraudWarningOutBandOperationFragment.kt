package fr.lantabex.pulsar.securpass.ui.validation.outband.fraud

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.securpass.R
import fr.lantabex.pulsar.securpass.ui.validation.outband.operationView

/** The warning against a suspect operation; back from it closes the screen at once. */
class FraudWarningOutBandOperationFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        requireContext().operationView(listOf(getString(R.string.securpass_outband_fraud_warning)))
}
