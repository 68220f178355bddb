/*
 * Exception whose status code and error list come from an HTTP response.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.error

import okhttp3.Response

class AuthenticationRequiredException(response: Response, bapiErrors: BAPIErrors) :
    BAPIException(response, bapiErrors)
