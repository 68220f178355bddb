package fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.soap

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

/**
 * WS BAD SOAP transcription of the WS BAD feature (available service)
 * only extractable properties are mapped
 */
@JsonIgnoreProperties("Message", "VersionsDispo")
internal class WsBadFeature(
    @field:JacksonXmlProperty(isAttribute = true, localName = "Etat")
    val isActive: Boolean? = null,

    @field:JacksonXmlProperty(isAttribute = true, localName = "IsDisponible")
    val isAvailable: Boolean? = null,

    @field:JacksonXmlProperty(isAttribute = true, localName = "Name")
    val name: String? = null,

    @field:JacksonXmlProperty(isAttribute = true, localName = "Date_dispo")
    val startDate: String? = null
)
