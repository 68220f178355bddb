package fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.soap

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

/**
 * @param function representing a WS-BAD function
 */
internal class SoapBody(@field:JacksonXmlProperty(localName = "GetConfigInitFonctionResponse") val function: WsBadFunction? = null)
