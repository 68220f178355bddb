package fr.lantabex.pulsar.sdk.domain.model

/** How the user signed in, where it is not the confidential code ([UserParameters.loginMethod]). */
enum class LoginMethod {
    SecurPass
}
