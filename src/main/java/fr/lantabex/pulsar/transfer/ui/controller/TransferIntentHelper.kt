package fr.lantabex.pulsar.transfer.ui.controller

import android.content.Intent

/** The extras that the transfer screens hand each other. */
object TransferIntentHelper {
    /** The account chosen beforehand, or in an account list. */
    const val ACCOUNT_ID = "TRANSFER_ACCOUNT_ID"
    /** Whether [ACCOUNT_ID] is the account to debit (else the one to credit). */
    const val ACCOUNT_IS_DEBTOR = "TRANSFER_ACCOUNT_IS_DEBTOR"
    const val CONTRACT_UID = "TRANSFER_CONTRACT_UID"
    /** The Paylib account settings opened to subscribe (else to see and change the subscription). */
    const val IS_ENROLLMENT = "TRANSFER_IS_ENROLLMENT"
    /** The screen opened from the app's settings. */
    const val IS_FROM_SETTINGS = "TRANSFER_IS_FROM_SETTINGS"
    /** Whether the payee list offers to add a payee. */
    const val TRANSFER_DATA = "TRANSFER_DATA"

    fun getAccountId(intent: Intent?): String? = intent?.getStringExtra(ACCOUNT_ID)

    fun getAccountIsDebtor(intent: Intent?): Boolean = intent?.getBooleanExtra(ACCOUNT_IS_DEBTOR, true) ?: true

    fun getContractUid(intent: Intent?): String? = intent?.getStringExtra(CONTRACT_UID)

    fun isEnrollment(intent: Intent?): Boolean = intent?.getBooleanExtra(IS_ENROLLMENT, false) ?: false

    fun isFromSettings(intent: Intent?): Boolean = intent?.getBooleanExtra(IS_FROM_SETTINGS, false) ?: false

    fun getTransferData(intent: Intent?): Boolean = intent?.getBooleanExtra(TRANSFER_DATA, false) ?: false
}
