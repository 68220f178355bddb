package fr.lantabex.pulsar.transfer.ui.controller

import android.content.Intent

/** The extras that the transfer screens hand each other. */
object TransferIntentHelper {
    /** The account chosen beforehand, or in an account list. */
    const val ACCOUNT_ID = "TRANSFER_ACCOUNT_ID"
    /** Whether [ACCOUNT_ID] is the account to debit (else the one to credit). */
    const val ACCOUNT_IS_DEBTOR = "TRANSFER_ACCOUNT_IS_DEBTOR"
    const val CONTRACT_UID = "TRANSFER_CONTRACT_UID"

    fun getAccountId(intent: Intent?): String? = intent?.getStringExtra(ACCOUNT_ID)

    fun getAccountIsDebtor(intent: Intent?): Boolean = intent?.getBooleanExtra(ACCOUNT_IS_DEBTOR, true) ?: true

    fun getContractUid(intent: Intent?): String? = intent?.getStringExtra(CONTRACT_UID)
}
