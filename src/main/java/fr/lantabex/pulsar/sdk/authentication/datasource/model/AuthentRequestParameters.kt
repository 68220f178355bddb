package fr.lantabex.pulsar.sdk.authentication.datasource.model

/**
 * What starts a sign-in: the user's identifier and, for a sign-in the authentication server
 * started elsewhere (a third party, a deep link), its ICG parameter.
 */
data class AuthentRequestParameters(val login: String? = null, private val icgParameter: String? = null) {
    fun getIcgParameter(): String? = icgParameter
}
