/*
 * Maps the Body's sso_BAPIResponse child to a BAPIResponse, leaving response null when that
 * element is missing.
 */
package fr.lantabex.pulsar.sdkred.comm.wsbad

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

data class SoapBody @JsonCreator constructor(
    @JacksonXmlProperty(localName = "sso_BAPIResponse")
    var response: BAPIResponse? = null,
)
