package fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.soap

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

/**
 * WS BAD SOAP transcription of the WS BAD function
 * @param result of the WS BAD request
 */
internal class WsBadFunction (@field:JacksonXmlProperty(localName = "GetConfigInitFonctionResult") val result: WsBadFunctionResult? = null)
