/*
 * Holds one device record decoded from XML by Jackson. Each property is bound to the element named
 * in its annotation, and WsBadAuthResponse nests this record under its TerminalHabituel element.
 */
package fr.lantabex.pulsar.sdkred.comm.wsbad

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

/**
 * All nine fields are nullable strings that default to null, so an element the XML leaves out
 * stays null. Dates, modes and status are kept as raw text and are not parsed or checked.
 */
data class TrusteedDevice @JsonCreator constructor(
    @JacksonXmlProperty(localName = "IdentifiantInterne")
    var identifiantInterne: String? = null,
    @JacksonXmlProperty(localName = "IdentifiantTerminal")
    var identifiantTerminal: String? = null,
    @JacksonXmlProperty(localName = "IdentifiantClient")
    var identifiantClient: String? = null,
    @JacksonXmlProperty(localName = "IdentifiantUsager")
    var identifiantUsager: String? = null,
    @JacksonXmlProperty(localName = "DateEnregistrement")
    var dateEnregistrement: String? = null,
    @JacksonXmlProperty(localName = "ModeEnregistrement")
    var modeEnregistrement: String? = null,
    @JacksonXmlProperty(localName = "Device")
    var device: String? = null,
    @JacksonXmlProperty(localName = "Status")
    var status: String? = null,
    @JacksonXmlProperty(localName = "ModeVerif")
    var modeVerif: String? = null
)
