package fr.lantabex.pulsar.transfer.domain.model

import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.TransferDebtorSettingsBapi

/** The instant payment setting of a debit account: on ([isInstantPaymentActive]) or off, and whether the user may change it. */
data class TransferDebtorSettings(
    val id: String,
    val reference: String,
    val ownerLabel: String,
    val accountLabel: String,
    val bankName: String,
    val amount: Amount,
    var isInstantPaymentActive: Boolean,
    val isAlterable: Boolean,
    val noAlterableReason: String? = null
) {
    companion object {
        fun fromBapi(bapi: TransferDebtorSettingsBapi) = TransferDebtorSettings(
            id = bapi.debtor.id,
            reference = bapi.reference,
            ownerLabel = bapi.ownerLabel,
            accountLabel = bapi.accountLabel,
            bankName = bapi.bankName,
            amount = Amount(bapi.amount.value ?: 0.0, bapi.amount.currencyCode ?: ""),
            isInstantPaymentActive = bapi.instantPaymentSettings.isActive,
            isAlterable = bapi.instantPaymentSettings.isAlterable,
            noAlterableReason = bapi.instantPaymentSettings.noAlterableReason
        )

        /** [bapi] with the instant payment setting of [settings]. */
        fun updateBapi(settings: TransferDebtorSettings, bapi: TransferDebtorSettingsBapi) =
            bapi.copy(instantPaymentSettings = bapi.instantPaymentSettings.copy(isActive = settings.isInstantPaymentActive))
    }
}
