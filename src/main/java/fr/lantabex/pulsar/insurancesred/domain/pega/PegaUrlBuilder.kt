/*
 * Assembles the Pega redirection URL as a StringFactory: the configured RIA base URL, then the
 * pega_url_path resource, then eleven query parameters in a fixed order. build first asks
 * PegaBusinessObjectBuilder for the businessObject value and returns null when there is none.
 * Otherwise buildParameters turns each key and value into a pair of factories, a "&key=" prefix
 * followed by the value, and concatFactories chains them all. The accessToken parameter comes
 * first and carries no "&".
 */
package fr.lantabex.pulsar.insurancesred.domain.pega

import fr.lantabex.pulsar.insurancesred.R
import fr.lantabex.pulsar.insurancesred.domain.model.RedirectionModel.RedirectionModelPega
import fr.lantabex.pulsar.insurancesred.domain.pega.model.PegaUrlParameterKey
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.concatFactories
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.resourceFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.textFactory
import fr.lantabex.pulsar.sdkred.comm.routes.RedRiaRoutes

/**
 * baseUrl is read from the configuration once, when the instance is built, so a later route change
 * is not seen by this instance.
 */
internal class PegaUrlBuilder(pulsarConfiguration: PulsarConfiguration) {

    /**
     * RIAapi Url
     */
    private val baseUrl: String = pulsarConfiguration.getRouteUrl(RedRiaRoutes.INSURANCES_RIA_URL)

    /**
     * Example: accessToken=TOKEN&bankId=BANK&applicationId=APP&businessActType=C07&relationChannelType=CHANNEL&relationMediaType=MEDIA&relationInitiatorType=INITIATOR&codeReseau=NETWORK&applicationName=NAME&urlRetour=URL&businessObject=OBJECTS
     */
    fun build(
        accessToken: String,
        redirectionModelPega: RedirectionModelPega,
        bankCode: String,
        personId: String,
    ): StringFactory? =
        with(
            PegaBusinessObjectBuilder(
                bankCode = bankCode,
                personId = personId
            ).build(redirectionModelPega = redirectionModelPega)
        ) {
            // this is the business object chain. It is null when bankCode or personId is empty,
            // and then no URL is built.
            if (this != null) {
                // The spread array holds 22 factories, a prefix and a value for each of the eleven
                // parameters, all concatenated after the base URL and the path.
                concatFactories(
                    textFactory(baseUrl),
                    resourceFactory(R.string.pega_url_path),
                    *buildParameters(
                        accessToken = accessToken,
                        actTypeCode = redirectionModelPega.pegaNavigation.actType.code,
                        businessObjectParameterValue = this,
                        bankCode = bankCode
                    )
                ).takeIf {
                    // An empty base URL or access token voids the whole URL, even though every
                    // parameter was already built.
                    baseUrl.isNotEmpty() && accessToken.isNotEmpty()
                }
            } else null
        }

    /**
     * Returns a two-element array, the "<separator><key>=" text and then the value, ready to be
     * spread into a larger array. For BANK_ID and "BANK" that gives "&bankId=" followed by "BANK".
     */
    private fun buildParameter(
        key: PegaUrlParameterKey, value: StringFactory, separator: String = "&"
    ) = arrayOf(
        textFactory(text = "$separator${key.value}="), value
    )

    /**
     * The order here is the order in the URL. Values come from the caller's arguments, from string
     * resources and from the business object chain. The return URL resource is passed baseUrl.
     */
    private fun buildParameters(
        accessToken: String,
        actTypeCode: String,
        businessObjectParameterValue: StringFactory,
        bankCode: String,
    ) = arrayOf(
        *buildParameter(
            PegaUrlParameterKey.ACCESS_TOKEN, textFactory(text = accessToken), separator = ""
        ),
        *buildParameter(
            key = PegaUrlParameterKey.BANK_ID, value = textFactory(text = bankCode)
        ),
        *buildParameter(
            key = PegaUrlParameterKey.APPLICATION_ID, value = resourceFactory(R.string.pega_application_id)
        ),
        *buildParameter(
            key = PegaUrlParameterKey.BUSINESS_ACT_TYPE_PARAMETER, value = textFactory(text = actTypeCode)
        ),
        *buildParameter(
            key = PegaUrlParameterKey.RELATION_CHANNEL_TYPE, value = resourceFactory(R.string.pega_relation_channel_type)
        ),
        *buildParameter(
            key = PegaUrlParameterKey.RELATION_MEDIA_TYPE, value = resourceFactory(R.string.pega_relation_media_type)
        ),
        *buildParameter(
            key = PegaUrlParameterKey.RELATION_INITIATOR_TYPE, value = resourceFactory(R.string.pega_relation_initiator_type)
        ),
        *buildParameter(
            key = PegaUrlParameterKey.NETWORK_CODE, value = resourceFactory(R.string.pega_network_code)
        ),
        *buildParameter(
            key = PegaUrlParameterKey.APPLICATION_NAME, value = resourceFactory(R.string.pega_application_name)
        ),
        *buildParameter(
            key = PegaUrlParameterKey.RETURN_URL, value = resourceFactory(R.string.pega_return_url, baseUrl)
        ),
        *buildParameter(
            key = PegaUrlParameterKey.BUSINESS_OBJECT_PARAMETER, value = businessObjectParameterValue
        ),
    )
}
