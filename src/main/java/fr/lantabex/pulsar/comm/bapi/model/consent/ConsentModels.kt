package fr.lantabex.pulsar.comm.bapi.model.consent

/** The customer's answer to a consent request. */
enum class ConsentStatus {
    YES,
    NO,
    NO_RESPONSE
}

/** What a consent request is about (the RGPD consent interstitial's subjects). */
enum class ConsentType {
    RGPD_PAYMENT,
    RGPD_RECEIPTS
}
