/*
 * Names ten transfer-related constants as a plain enum, with no fields, values or methods
 * attached.
 */
package fr.lantabex.pulsar.transfer.configuration

enum class TransfersUrls {
    TRANSFER,

    TRANSFER_REQUEST,

    DEBTORS,

    CREDITORS,

    ELIGIBILITY,

    FULL_ELIGIBILITY,

    DEBTOR_SETTINGS,

    PTOP_SUBSCRIPTION,

    PTOP_SUBSCRIPTION_CHECK,

    PTOP_ACCOUNT_ELIGIBLE
}
