package fr.lantabex.pulsar.accounts.ui.aggregation.configuration.configuration

import androidx.fragment.app.Fragment

/**
 * The list of the added banks' connections to configure; no file gives its content.
 */
class AggregationConfigurationFragment : Fragment() {

    companion object {
        fun newInstance() = AggregationConfigurationFragment()
    }
}
