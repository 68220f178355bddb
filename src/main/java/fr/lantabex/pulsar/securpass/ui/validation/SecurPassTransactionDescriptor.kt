/*
 * Holds the fields of one transaction to validate, built by Jackson from a JSON object whose keys
 * are the constants in the companion. Every property is nullable and defaults to null, so absent
 * keys leave the field null rather than failing deserialization. Which fields matter depends on
 * functionType: the translator reads the ops fields for OPS, amount, currency and merchant for
 * 3DS, and folderType for CONTELEC.
 */
package fr.lantabex.pulsar.securpass.ui.validation

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class SecurPassTransactionDescriptor @JsonCreator constructor(
    @JsonProperty(value = PROPERTY_FUNCTION_TYPE) val functionType: String? = null,
    @JsonProperty(value = PROPERTY_OPS_TYPE) val opsType: String? = null,
    @JsonProperty(value = PROPERTY_OPS_ID) val opsId: String? = null,
    @JsonProperty(value = PROPERTY_OPS_IBAN) val opsIban: String? = null,
    @JsonProperty(value = PROPERTY_OPS_NUMBER) val opsNumber: String? = null,
    @JsonProperty(value = PROPERTY_OPS_ORIGIN) val origin: String? = null,
    @JsonProperty(value = PROPERTY_DIGITAL_3DSS_AMOUNT) val amount: Double? = null,
    @JsonProperty(value = PROPERTY_DIGITAL_3DSS_CURRENCY) val currency: String? = null,
    @JsonProperty(value = PROPERTY_DIGITAL_3DSS_MERCHANT) val merchant: String? = null,
    @JsonProperty(value = PROPERTY_OPS_COUNTRY) val country: String? = null,
    @JsonProperty(value = PROPERTY_CONTELEC_FOLDER) val folderType: String? = null
) {

    companion object {
        /**
         * Resolved by SecurPassFunctionType.fromServerValue to choose the 3DS, CONTELEC or OPS
         * branch.
         */
        private const val PROPERTY_FUNCTION_TYPE = "type_Fonct"

        /**
         * Must equal a SecurPassOpsType constant name when present, since the translator resolves
         * it with valueOf.
         */
        private const val PROPERTY_OPS_TYPE = "ops_Type"
        private const val PROPERTY_OPS_ID = "ops_Id"
        private const val PROPERTY_OPS_IBAN = "ops_Iban"
        /**
         * Read into opsNumber, which the translator uses as the beneficiary name.
         */
        private const val PROPERTY_OPS_NUMBER = "ops_Nomben"
        private const val PROPERTY_OPS_ORIGIN = "origine"

        /**
         * Amount, currency and merchant feed the 3DS template in that order.
         */
        private const val PROPERTY_DIGITAL_3DSS_AMOUNT = "montant"
        private const val PROPERTY_DIGITAL_3DSS_CURRENCY = "devise"
        private const val PROPERTY_DIGITAL_3DSS_MERCHANT = "commercant"
        private const val PROPERTY_OPS_COUNTRY = "pays"

        /**
         * Must equal a SecurPassCaseType constant name when present, since it is resolved with
         * valueOf.
         */
        private const val PROPERTY_CONTELEC_FOLDER = "type_Dossier"
    }
}
