/*
 * Holds the return label, return code and auth payload read from the LibelleRetour, CodeRetour and
 * Resultat XML elements; absent elements stay null.
 */
package fr.lantabex.pulsar.sdkred.comm.wsbad

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

data class BAPIResult @JsonCreator constructor(
    @JacksonXmlProperty(localName = "LibelleRetour")
    var libelleRetour: String? = null,
    @JacksonXmlProperty(localName = "CodeRetour")
    var codeRetour: String? = null,
    @JacksonXmlProperty(localName = "Resultat")
    var resultat: WsBadAuthResponse? = null,
)
