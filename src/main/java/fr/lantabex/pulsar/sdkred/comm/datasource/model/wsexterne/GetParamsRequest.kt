/*
 * Builds the request body for a parameter lookup, where each nested subclass fixes the Code value
 * and the caller supplies CodeCaisse and Etablissement. The sealed base has a private constructor,
 * so only the four nested subclasses can create requests, and each takes its code from the
 * companion constants. Jackson serializes code, bankCode and establishment through the annotated
 * getters.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.wsexterne

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

sealed class GetParamsRequest @JsonCreator private constructor(
    @param:JsonProperty("Code") @get:JsonProperty("Code") val code: String? = null,
    @param:JsonProperty("CodeCaisse") @get:JsonProperty("CodeCaisse") val bankCode: String? = null,
    @param:JsonProperty("Etablissement") @get:JsonProperty("Etablissement") val establishment: String? = null
) {

    /**
     * These constants are deprecated, yet every subclass still builds its code from one of them.
     */
    private companion object {
        @Deprecated(message = "To avoid using")
        private const val URL_RDVLIGNE = "URL_RDVLIGNE"

        @Deprecated(message = "To avoid using")
        private const val EDOCUMENTS_PREFFIXE = "EDOC_"

        @Deprecated(message = "To avoid using")
        private const val URL_RIA = "URL_RIA"

        @Deprecated(message = "To avoid using")
        private const val URL_SMSWITHDRAWAL = "URL_IZICASH"
    }

    class GetParamsAppointmentRequest(
        bankCode: String?,
        establishmentName: String?
    ) : GetParamsRequest(
        code = URL_RDVLIGNE,
        bankCode = bankCode,
        establishment = establishmentName
    )

    /**
     * The code joins the prefix and the bank code, so bank code 12345 gives EDOC_12345, and a null
     * bank code gives EDOC_null.
     */
    class GetParamsEdocumentsRequest(
        bankCode: String?,
        establishmentName: String?
    ) : GetParamsRequest(
        code = "${EDOCUMENTS_PREFFIXE}$bankCode",
        bankCode = bankCode,
        establishment = establishmentName
    )

    class GetParamsInsurancesRiaUrlRequest(
        bankCode: String?,
        establishmentName: String?
    ) : GetParamsRequest(
        code = URL_RIA,
        bankCode = bankCode,
        establishment = establishmentName
    )

    class GetParamsSmsWithdrawalRequest(
        bankCode: String?,
        establishmentName: String?
    ) : GetParamsRequest(
        code = URL_SMSWITHDRAWAL,
        bankCode = bankCode,
        establishment = establishmentName
    )
}
