package fr.lantabex.pulsar.sdk.ui

/**
 * The main page of a web view failed to load: [description] from the web view, for [url].
 */
class WebviewOnMainMainUrlException(val description: String, val url: String) :
    Exception("Web page $url failed to load: $description")

/**
 * The web view's address is not a valid URL.
 */
class WebviewMalformedException : Exception("Malformed web view URL")

/**
 * The web view was opened without what it needs to show a page.
 */
class WebviewWrongUsageException : Exception("Web view opened without a page")

/**
 * The web view could not get the token it signs in the page with.
 */
class WebviewTokenException : Exception("No token for the web view")
