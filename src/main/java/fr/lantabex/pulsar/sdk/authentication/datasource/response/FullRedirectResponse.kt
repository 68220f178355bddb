package fr.lantabex.pulsar.sdk.authentication.datasource.response

/**
 * A form the authentication server asks the client to send on: its [method], target [action]
 * and fields.
 */
interface FullRedirectResponse {
    val method: String
    val action: String?
    val parameters: Map<String, String>
}
