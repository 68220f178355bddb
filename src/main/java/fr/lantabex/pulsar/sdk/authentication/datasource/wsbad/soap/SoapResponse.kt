package fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.soap

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

/**
 * @param body SOAP envelope body
 */
@JacksonXmlRootElement(localName = "soap:Envelope")
internal class SoapResponse(@field:JacksonXmlProperty(localName = "Body") val body: SoapBody? = null)
