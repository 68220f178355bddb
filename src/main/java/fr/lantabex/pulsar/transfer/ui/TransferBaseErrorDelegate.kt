package fr.lantabex.pulsar.transfer.ui

/** The transfer screens' way to show an error that the user cannot act upon. */
interface TransferBaseErrorDelegate {
    /** Shows the technical error message for [error] (a generic one when null). */
    fun displayTransferTechnicalError(error: Throwable? = null)
}
