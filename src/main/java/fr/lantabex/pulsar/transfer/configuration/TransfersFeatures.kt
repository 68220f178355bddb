package fr.lantabex.pulsar.transfer.configuration

/** The features of the transfer module that the host turns on (PulsarFeaturesInit). */
enum class TransfersFeatures {
    ACTIVATE_TRANSFER,
    ADD_PAYEE,
    INSTANT_PAYMENT,
    INTERSTITIAL_PROMOTIONAL,
    ONBOARDING,
    PAYEE_COUNTRY_SELECTION,
    PAYEE_NEW_ADD_INFORMATION,
    PAYLIB_PTOP,
    PAYLIB_PTOP_IP,
    SCAN_IBAN,
    SCAN_IBAN_DOCUMENTS,
    TRANSFER_DISPLAY_REFERENCE_DEBTOR_EDITION
}

/** The parameters of the transfer module. */
enum class TransferParams {
    DEFAULT_BANK_NAME
}
