/*
 * Maps each SOAP request parameter to the XML element name that SoapGenerator.createSoapEnvelop
 * writes around its value, so that name is used for both the opening and the closing tag.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.soap

internal enum class SoapRequestProperty(val propertyName: String) {
    SUBSCRIBER_NUMBER("numeroAbonne"),
    SUBSCRIBER_PASSWORD("password"),
    SUBSCRIBER_USER_NUMBER("numUsager"),
    SUBSCRIBER_SERVICE_LEVEL("niveauService"),
    SUBSCRIBER_ALD_MODE("modeALD"),
    SUBSCRIBER_TERMINAL_ID("idTerminal"),
    SUBSCRIBER_USER_ESTABLISHMENT("etablissement"),
    SUBSCRIBER_USER_API_KEY("apiKey"),
    BANK_CODE("codeCaisse"),
    APP_CODE("codeApplication"),
    BANK_NAME("etablissement"),
    PLATFORM("plateforme"),
}
