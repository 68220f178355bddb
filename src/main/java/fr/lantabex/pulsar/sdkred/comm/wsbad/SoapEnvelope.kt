/*
 * Root of the XML reply, nested as Envelope, Body, BAPIResponse, then BAPIResult, which carries
 * the auth payload. Envelope and Body are both matched with the namespace value soap, and each
 * level is nullable.
 */
package fr.lantabex.pulsar.sdkred.comm.wsbad

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "Envelope", namespace = "soap")
data class SoapEnvelope @JsonCreator constructor(
    @JacksonXmlProperty(localName = "Body", namespace = "soap")
    var body: SoapBody? = null
)
