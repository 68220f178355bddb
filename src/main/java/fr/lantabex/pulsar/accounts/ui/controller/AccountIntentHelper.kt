package fr.lantabex.pulsar.accounts.ui.controller

import android.app.Activity
import android.content.Intent
import fr.lantabex.pulsar.accounts.domain.model.TransactionsSource

/**
 * The extras the accounts screens pass each other, and the results they hand back.
 */
object AccountIntentHelper {

    const val EXTRA_TRANSACTIONS_SOURCE = "EXTRA_TRANSACTIONS_SOURCE"
    const val EXTRA_TRANSITION_ENABLED = "EXTRA_TRANSITION_ENABLED"
    const val EXTRA_TRANSACTION_ID = "EXTRA_TRANSACTION_ID"
    const val EXTRA_TRANSACTION_IDS = "EXTRA_TRANSACTION_IDS"
    const val EXTRA_BANK_ID = "EXTRA_BANK_ID"
    const val EXTRA_ACCOUNT_ID = "EXTRA_ACCOUNT_ID"
    const val EXTRA_SOURCE_LABEL = "EXTRA_SOURCE_LABEL"

    /** The request code of the add-bank flow, then of the configuration of a connection. */
    const val REQUEST_ADD_CONNECTION = 1
    const val REQUEST_CONFIGURE_CONNECTION = 2

    /** The source of a transaction list; throws IllegalStateException when the intent has none. */
    fun from(intent: Intent): TransactionsSource =
        intent.getParcelableExtra(EXTRA_TRANSACTIONS_SOURCE) ?: throw IllegalStateException("No transactions source")

    fun getTransactionsSource(intent: Intent): TransactionsSource = from(intent)

    fun transitionEnabledFrom(intent: Intent): Boolean = intent.getBooleanExtra(EXTRA_TRANSITION_ENABLED, false)

    /** -1 when the intent names no transaction. */
    fun getTransactionId(intent: Intent): Int = intent.getIntExtra(EXTRA_TRANSACTION_ID, -1)

    fun getSelectedTransactionId(intent: Intent): Int = getTransactionId(intent)

    fun getTransactionIds(intent: Intent): List<Int>? = intent.getIntegerArrayListExtra(EXTRA_TRANSACTION_IDS)

    /** -1 when the intent names no bank. */
    fun getBankId(intent: Intent): Int = intent.getIntExtra(EXTRA_BANK_ID, -1)

    fun isIntentAddConnectionSuccess(requestCode: Int, resultCode: Int): Boolean =
        requestCode == REQUEST_ADD_CONNECTION && resultCode == Activity.RESULT_OK

    fun isIntentConfigureConnectionSuccess(requestCode: Int, resultCode: Int): Boolean =
        requestCode == REQUEST_CONFIGURE_CONNECTION && resultCode == Activity.RESULT_OK
}
