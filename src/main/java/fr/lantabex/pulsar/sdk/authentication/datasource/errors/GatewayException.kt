/*
 * Wraps a GatewayError and uses its title, possibly null, as the message.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource.errors

class GatewayException(val error: GatewayError) : Exception() {

    override val message: String? = error.title
}
