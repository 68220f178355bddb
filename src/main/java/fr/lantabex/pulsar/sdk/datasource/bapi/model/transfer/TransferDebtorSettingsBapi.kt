/*
 * Holds a transfer's debtor settings read from JSON through the Jackson-annotated constructor,
 * with each JSON key bound to a non-null property of the same name. The companion function turns
 * these settings into a ModifyDebtorSettingsBapi, keeping only what a modification needs.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.AmountBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.eligibility.DebtorEligibilityBapi

data class TransferDebtorSettingsBapi @JsonCreator constructor(
    @JsonProperty("debtor")
    val debtor: DebtorEligibilityBapi,
    @JsonProperty("reference")
    val reference: String,
    @JsonProperty("ownerLabel")
    val ownerLabel: String,
    @JsonProperty("accountLabel")
    val accountLabel: String,
    @JsonProperty("bankName")
    val bankName: String,
    @JsonProperty("amount")
    val amount: AmountBapi,
    @JsonProperty("bic")
    val bic: String,
    @JsonProperty("instantPaymentSettings")
    val instantPaymentSettings: InstantPaymentSettingsBapi
) {
    companion object {
        /**
         * The result takes the id and idType of the nested debtor plus the instant payment
         * settings, in that positional order; reference, labels, bank name, amount and BIC are
         * left out.
         */
        fun toModelModifyDebtorSettingsBapi(debtorSettings: TransferDebtorSettingsBapi) = ModifyDebtorSettingsBapi(
            debtorSettings.debtor.id,
            debtorSettings.debtor.idType,
            debtorSettings.instantPaymentSettings
        )
    }
}
