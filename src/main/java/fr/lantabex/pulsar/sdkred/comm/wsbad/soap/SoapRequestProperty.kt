/*
 * Names the XML element tags that createSoapEnvelop writes for each request parameter. Each
 * identifier is used verbatim as the element name.
 */
package fr.lantabex.pulsar.sdkred.comm.wsbad.soap

/**
 * The name of soap request property.
 */
enum class SoapRequestProperty(val identifier: String) {

    BANK_NAME("etablissement"),
    ALD_MODE("modeALD"),
    TERMINAL_ID("idTerminal"),
    ACCESS_TOKEN("at"),
    GATEWAY_V2("gw"),
    ADD_CONNEXION_TERM_LAT("latitude"),
    ADD_CONNEXION_TERM_LNG("longitude"),
    ADD_CONNEXION_TERM_REF("referenceStatus")

}
