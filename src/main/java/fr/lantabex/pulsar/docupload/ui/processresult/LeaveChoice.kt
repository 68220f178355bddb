package fr.lantabex.pulsar.docupload.ui.processresult

/**
 * What the user chose when leaving the document upload's result screen. No file names its
 * values, so it has none.
 */
enum class LeaveChoice
