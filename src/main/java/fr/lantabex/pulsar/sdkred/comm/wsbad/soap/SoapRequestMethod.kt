package fr.lantabex.pulsar.sdkred.comm.wsbad.soap

/**
 * The name of soap request method.
 */
enum class SoapRequestMethod(val identifier: String) {

    /**
     * Used as the method element name and the SOAPAction suffix.
     */
    SSO_BAPI("sso_BAPI"),
    DISCONNECT("Deconnexion"),
    IS_SESSION_ACTIVED("IsSessionActived"),
    ADD_CONNEXION_TERMINAL("AddConnexionTerminal")

}
