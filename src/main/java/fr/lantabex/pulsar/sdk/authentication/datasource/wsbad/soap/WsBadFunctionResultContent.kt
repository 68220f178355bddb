package fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.soap

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

/**
 * WSBad SOAP transcription of the WS BAD function's function result's content
 * ignore message -> no need to handle them (only error code).
 * @param type type of response
 * @param list list of feature returned
 */
@JsonIgnoreProperties("Messages")
internal class WsBadFunctionResultContent (
    @field:JacksonXmlProperty(isAttribute = true, localName = "type") val type: String? = null,
    @field:JacksonXmlProperty(localName = "Functions") val list: WsBadFunctionResultContentList? = null
)
