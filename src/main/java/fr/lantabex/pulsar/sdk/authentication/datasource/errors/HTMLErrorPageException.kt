/*
 * Exception holding the Server and Page_Erreur headers, the body and the request URL of an HTML
 * error response.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource.errors

import java.io.IOException
import okhttp3.Response

data class HTMLErrorPageException(
    val server: String,
    val page_error: String,
    val body: String,
    val url: String
) : Exception() {

    /**
     * Reading the body consumes it, and missing headers or a missing body become empty strings.
     */
    @Throws(IOException::class)
    constructor(response: Response) : this(
        response.header("Server").orEmpty(),
        response.header("Page_Erreur").orEmpty(),
        response.body?.string().orEmpty(),
        response.request.url.toString()
    )
}
