package fr.lantabex.pulsar.accounts.ui.aggregation.bank.choices.account.type

import androidx.fragment.app.Fragment

/**
 * The step that chooses between the added bank's accounts and its cards; no file gives its content.
 */
class AggregationAccountTypeSelectionFragment : Fragment()
