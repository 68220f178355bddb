/*
 * Maps an authentication reply in XML to an object through Jackson, binding each property to the
 * element named in its annotation. Flat session and subscriber values stay as plain strings. Three
 * elements nest into their own types, one of them TrusteedDevice for the usual terminal.
 */
package fr.lantabex.pulsar.sdkred.comm.wsbad

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

/**
 * Every field is nullable and defaults to null, so an element the reply leaves out stays null and
 * callers must check before use.
 */
data class WsBadAuthResponse @JsonCreator constructor(
    @JacksonXmlProperty(localName = "CodeCaisse")
    var codeCaisse: String? = null,
    @JacksonXmlProperty(localName = "NumeroAbonne")
    var numeroAbonne: String? = null,
    @JacksonXmlProperty(localName = "NumeroAbonneCrypte")
    var numeroAbonneCrypte: String? = null,
    @JacksonXmlProperty(localName = "NumSession")
    var numSession: String? = null,
    @JacksonXmlProperty(localName = "IdSession")
    var idSession: String? = null,
    @JacksonXmlProperty(localName = "DateDerniereConnexion")
    var dateDerniereConnexion: String? = null,
    @JacksonXmlProperty(localName = "NiveauServiceSelectionne")
    var niveauServiceSelectionne: String? = null,
    @JacksonXmlProperty(localName = "AbonnementValide")
    var abonnementValide: WsBadSubscribtionResonse? = null,
    @JacksonXmlProperty(localName = "AuthentificationValide")
    var authentificationValide: WsBadAuthenDataResponse? = null,
    @JacksonXmlProperty(localName = "TerminalHabituel")
    var terminalHabituel: TrusteedDevice? = null,
    @JacksonXmlProperty(localName = "IdentifiantPersonne")
    var identifiantPersonne: String? = null
)
