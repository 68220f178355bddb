/*
 * Wraps the sso_BAPIResult XML element of a SOAP reply; a missing element leaves bapiResult null.
 */
package fr.lantabex.pulsar.sdkred.comm.wsbad

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

data class BAPIResponse @JsonCreator constructor(
    @JacksonXmlProperty(localName = "sso_BAPIResult")
    var bapiResult: BAPIResult? = null,
)
