/*
 * Exception whose message is rebuilt on each access from the URL, status code and response text.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource.errors

class HttpException(
    val url: String,
    val httpStatus: Int,
    val response: String?
) : Exception() {

    override val message: String?
        get() = "Http error for $url\nCode $httpStatus\n$response"
}
