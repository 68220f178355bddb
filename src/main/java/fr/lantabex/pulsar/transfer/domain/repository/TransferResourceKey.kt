/*
 * Cache key constants for transfer and Paylib resources, where each constant also derives per-item
 * keys from Bapi objects via keyFor.
 */
package fr.lantabex.pulsar.transfer.domain.repository

import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.TransferBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.TransferCreditorBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.TransferDebtorBapi
import fr.lantabex.pulsar.sdk.domain.cache.CachedResourceKey

enum class TransferResourceKey : CachedResourceKey {

    //LIST
    TRANSFER_ACCOUNT_DEBIT_LIST,
    TRANSFER_ACCOUNT_CREDIT_LIST,
    TRANSFER_DEBTOR_SETTINGS_LIST,

    //PAYLIB
    TRANSFER_PTOP_CHECK_ENROLLMENT,
    TRANSFER_PTOP_ACCOUNT_ELIGIBLE_LIST,
    TRANSFER_PTOP_EULA,

    /**
     * The semicolon ends the constant list so that members can follow.
     */
    ;

    /**
     * The result does not depend on which constant is called. Transfers are keyed by transferId,
     * debtors and creditors by reference, and anything else by its text, so null gives
     * TransferKey("null") with no type.
     */
    override fun keyFor(arg: Any?): CachedResourceKey? = when (arg) {
        is TransferBapi -> TransferKey(arg.transferId, TransferKeyType.TRANSFER)
        is TransferDebtorBapi -> TransferKey(arg.reference, TransferKeyType.DEBTOR)
        is TransferCreditorBapi -> TransferKey(arg.reference, TransferKeyType.CREDITOR)
        else -> TransferKey(arg.toString())
    }
}
