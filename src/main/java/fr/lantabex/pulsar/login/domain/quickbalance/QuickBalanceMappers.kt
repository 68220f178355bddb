package fr.lantabex.pulsar.login.domain.quickbalance

import fr.lantabex.pulsar.login.domain.repository.model.AccountEntity
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.bapi.model.contract.AugmentedSynthesisViewBapi
import fr.lantabex.pulsar.sdk.domain.model.login.AccountIdEntity
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/** The user has chosen a quick balance, classic or augmented. */
fun PulsarConfiguration.hasActiveQuickBalance(): Boolean =
    user.quickBalanceConfiguration.isQuickBalanceActivated || user.augmentedQuickBalanceConfiguration.isActivated

/** The quick balance is shown before signing in (both modes keep the same flag). */
fun PulsarConfiguration.isEligibleForQuickBalance(): Boolean =
    user.augmentedQuickBalanceConfiguration.isDisplayed

/** An account of the synthesis as the classic quick balance shows it. */
fun AugmentedSynthesisViewBapi.toAccountEntity(configuration: PulsarConfiguration): AccountEntity =
    toAugmentedAccountEntity(configuration, false)

/** An account of the synthesis as the augmented quick balance shows it; with [pfmIndicator] the bank's name tells an aggregated account apart. */
fun AugmentedSynthesisViewBapi.toAugmentedAccountEntity(configuration: PulsarConfiguration, pfmIndicator: Boolean): AccountEntity {
    val amount = identity.balance
    val balance = amount?.value?.let { value ->
        NumberFormat.getCurrencyInstance(Locale.FRANCE).apply {
            amount.currencyCode?.let { currency = Currency.getInstance(it) }
        }.format(value)
    }.orEmpty()
    val name = if (pfmIndicator && !identity.internalIndicator) "${identity.contractLabel} (${identity.bankingInstitutionLabel})"
        else identity.contractLabel
    return AccountEntity(
        AccountIdEntity(identification.contractId?.id, identification.augmentedSynthesisViewId.id),
        name,
        balance
    )
}
