package fr.lantabex.pulsar.transfer.ui.common.payeenew

import androidx.annotation.StringRes

/** What sets one new-payee form apart from another: the message shown while the payee is saved. */
data class TransferNewPayeeModel(
    @StringRes val loaderMessage: Int
)
