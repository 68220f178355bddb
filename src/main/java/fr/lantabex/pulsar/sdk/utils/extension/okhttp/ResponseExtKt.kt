/*
 * These checks are case-insensitive; a missing body or content type gives false.
 */
package fr.lantabex.pulsar.sdk.utils.extension.okhttp

import okhttp3.Response

fun Response.isJavascriptResponse() =
    body?.contentType()?.subtype?.contains("javascript", ignoreCase = true) == true

fun Response.isJsonResponse() =
    body?.contentType()?.subtype?.contains("json", ignoreCase = true) == true
