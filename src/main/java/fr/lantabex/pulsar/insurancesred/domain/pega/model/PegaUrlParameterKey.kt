/*
 * Query parameter names of the Pega URL. PegaUrlBuilder writes each one as "&name=" before its
 * value, except accessToken, which starts the query with no "&".
 */
package fr.lantabex.pulsar.insurancesred.domain.pega.model

internal enum class PegaUrlParameterKey(val value: String) {
    ACCESS_TOKEN("accessToken"),
    BANK_ID("bankId"),
    APPLICATION_ID("applicationId"),
    BUSINESS_ACT_TYPE_PARAMETER("businessActType"),
    RELATION_CHANNEL_TYPE("relationChannelType"),
    RELATION_MEDIA_TYPE("relationMediaType"),
    RELATION_INITIATOR_TYPE("relationInitiatorType"),
    NETWORK_CODE("codeReseau"),
    APPLICATION_NAME("applicationName"),
    RETURN_URL("urlRetour"),
    BUSINESS_OBJECT_PARAMETER("businessObject"),
}
