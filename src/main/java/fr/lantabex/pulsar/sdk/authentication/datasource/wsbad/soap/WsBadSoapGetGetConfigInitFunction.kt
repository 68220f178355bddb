/*
 * Fetches a bank's initial configuration over SOAP. A parameter map is built from the given bank
 * code plus fixed app, bank-name and platform values. The map becomes an envelope, which is posted
 * to the external web-service URL from the configuration. The response body is then parsed into a
 * SoapResponse, all inside one Single chain.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.soap

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.domain.mapper.ObjectMapperWrapper
import fr.lantabex.pulsar.sdk.utils.extension.io.readAsString
import io.reactivex.Single

@Suppress("UNCHECKED_CAST")
internal class WsBadSoapGetGetConfigInitFunction(
    private val soapGenerator: SoapGenerator,
    private val pulsarConf: PulsarConfiguration,
    private val parser: ObjectMapperWrapper
) {

    fun getAllFunction(bankCode: String): Single<SoapResponse> = mapOf(
        SoapRequestProperty.BANK_CODE to bankCode,
        SoapRequestProperty.APP_CODE to APP_CODE,
        SoapRequestProperty.BANK_NAME to bankName,
        SoapRequestProperty.PLATFORM to platform
    ).let { map ->
        soapGenerator.createSoapEnvelop(map, METHOD_NAME).flatMap { soapEnvelop ->
            soapGenerator.makeRequest(
                pulsarConf.wsBadConfig.wsBadUrl.externalUrl,
                soapEnvelop,
                methodName = METHOD_NAME
            )
        }.map {

            // The body stream is read as text and mapped to SoapResponse. A null body or null
            // result reaches error(), which throws IllegalStateException, so the Single emits that
            // error instead of a value.
            val response: SoapResponse = it.body?.byteStream()
                ?.readAsString()
                ?.let { parser.readValue(it, SoapResponse::class.java) }
                ?: error("Erreur, la réponse soap est vide")

            response

        }
    }

    companion object {
        private const val bankName = "CAISSE_EPARGNE"
        private const val APP_CODE = "banque"
        private const val platform = "android"
        private const val METHOD_NAME = "GetConfigInitFonction"
    }
}
