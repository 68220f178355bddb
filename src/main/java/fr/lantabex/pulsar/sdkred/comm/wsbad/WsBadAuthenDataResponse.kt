/*
 * Maps the ChangePwd and NbEssais XML elements onto two nullable, mutable properties through
 * Jackson's XML annotations.
 */
package fr.lantabex.pulsar.sdkred.comm.wsbad

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

data class WsBadAuthenDataResponse @JsonCreator constructor(

    @JacksonXmlProperty(localName = "ChangePwd")
    var changePassword: String? = null,

    @JacksonXmlProperty(localName = "NbEssais")
    var nombreEssais: Int? = null
)
