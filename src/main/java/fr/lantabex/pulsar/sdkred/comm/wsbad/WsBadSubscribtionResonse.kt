/*
 * Maps the XML elements Civilite, Nom, Prenom and NumeroPersonne onto nullable fields through
 * Jackson XML annotations on the creator parameters; a missing element leaves its field null.
 */
package fr.lantabex.pulsar.sdkred.comm.wsbad

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

data class WsBadSubscribtionResonse @JsonCreator constructor(
    @param: JacksonXmlProperty(localName = "Civilite")
    var civilite: String? = null,
    @param: JacksonXmlProperty(localName = "Nom")
    var nom: String? = null,
    @param: JacksonXmlProperty(localName = "Prenom")
    var prenom: String? = null,
    @param: JacksonXmlProperty(localName = "NumeroPersonne")
    var numeroPersonne: String? = null
)
