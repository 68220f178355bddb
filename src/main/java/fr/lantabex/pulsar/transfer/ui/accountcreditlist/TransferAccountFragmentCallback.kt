/*
 * The hosting activity implements this to receive the chosen account id.
 */
package fr.lantabex.pulsar.transfer.ui.accountcreditlist

interface TransferAccountFragmentCallback {
    fun onAccountSelected(accountId: String)
}
