package fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.soap

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

/**
 * WS BAD SOAP transcription of the WS BAD function's function result's content's list
 */
internal class WsBadFunctionResultContentList(
    @field:JacksonXmlProperty(isAttribute = true, localName = "Nuce") val nuce: String? = null,
    @field:JacksonXmlProperty(localName = "Application") val functions: List<WsBadFeature> = listOf()
)
