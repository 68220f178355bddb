/*
 * Lists the native actions the DEA web page can request. The DEA presenter implements them, and
 * downloadFile takes a JSON payload.
 */
package fr.lantabex.pulsar.insurancesred.ui.dea.bridge

import com.fasterxml.jackson.core.JsonProcessingException

interface DeaJavascriptCallback {

    fun openBrowser(url: String)

    fun openSimulations()

    @Throws(JsonProcessingException::class)
    fun downloadFile(jsonData: String)

    fun openUniverses()
}
