package fr.lantabex.pulsar.sdk.authentication.datasource.model

/**
 * The link a third party opened the sign-in with: its address, the third party's client id, where
 * the answer goes back to and the third party's state.
 */
data class TppParameters(
    val baseUri: String,
    val clientId: String,
    val redirectUri: String,
    val state: String?
)
