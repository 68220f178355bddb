package fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.soap

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

/**
 * WS BAD SOAP transcription of the WS BAD function's function result
 * @param resultCode code of the operation
 * @param resultLabel label of the operation
 * @param content of the operation
 */
internal class WsBadFunctionResult (
    @field:JacksonXmlProperty(localName = "CodeRetour") val resultCode: String? = null,
    @field:JacksonXmlProperty(localName = "LibelleRetour") val resultLabel: String? = null,
    @field:JacksonXmlProperty(localName = "Resultat") val content: WsBadFunctionResultContent? = null
)
