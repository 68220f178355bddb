package fr.lantabex.pulsar.login.domain.login

/**
 * Who asked for the sign-in: the application itself, a third party reading the accounts (AISP) or
 * initiating a payment (PISP). Screens pass it as its ordinal in EXTRA_AUTHENTICATION_TYPE.
 */
enum class AuthenticationType {
    STANDARD,
    TPP_AISP,
    TPP_PISP
}
