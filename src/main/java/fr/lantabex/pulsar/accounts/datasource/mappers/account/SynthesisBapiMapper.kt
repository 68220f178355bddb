/*
 * Converts BAPI synthesis views into domain Account objects, one per item, filling each account
 * from the view's identity and identification blocks. Cards are mapped with the view's bank name,
 * and every amount passes through toAmount, which drops amounts lacking a value or currency code.
 */
package fr.lantabex.pulsar.accounts.datasource.mappers.account

import fr.lantabex.pulsar.accounts.domain.model.Account
import fr.lantabex.pulsar.accounts.domain.model.AccountFamily
import fr.lantabex.pulsar.accounts.domain.model.AccountFamilyType
import fr.lantabex.pulsar.accounts.domain.model.AccountSubFamily
import fr.lantabex.pulsar.accounts.domain.model.AccountSubFamilyType
import fr.lantabex.pulsar.accounts.domain.model.Amount
import fr.lantabex.pulsar.accounts.domain.model.Card
import fr.lantabex.pulsar.accounts.domain.model.CardType
import fr.lantabex.pulsar.accounts.domain.model.Currency
import fr.lantabex.pulsar.sdk.datasource.bapi.model.AmountBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.contract.AugmentedCardBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.contract.AugmentedSynthesisViewBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.contract.AugmentedSynthesisViewsBapi
import fr.lantabex.pulsar.sdk.utils.date.DateUtils
import java.math.BigDecimal

/**
 * Keeps item order and count; includeDeferredDebit reaches each account's card filter.
 */
internal fun AugmentedSynthesisViewsBapi.toDomain(includeDeferredDebit: Boolean): List<Account> {
    return items.map { it.toAccount(includeDeferredDebit) }
}

/**
 * With includeDeferredDebit true every card is kept, otherwise only cards whose
 * defferedDebitIndicator is set; missing families fall back to AUTRES and UNKNOWN, a missing
 * contract id becomes an empty string, and iban and bic are fixed literals.
 */
private fun AugmentedSynthesisViewBapi.toAccount(includeDeferredDebit: Boolean): Account {
    val bankName = this.identity.bankingInstitutionLabel
    return Account(
            pfmId = identification.contractPfmId?.toString(),
            contractId = identification.contractId?.id.orEmpty(),
            label = identity.contractLabel,
            ownerName = identity.bankingClientLabel,
            reference = identity.customerReference,
            balance = identity.balance?.toAmount(),
            entityCode = identification.augmentedSynthesisViewId.entityCode.orEmpty(),
            bankName = bankName,
            family = AccountFamily.fromShortTypology(identity.productFamily ?: ShortTypologyBapi(AccountFamilyType.AUTRES.code, AccountFamilyType.AUTRES.name)),
            subFamily = AccountSubFamily.fromShortTypology(identity.subProductFamily ?: ShortTypologyBapi(AccountSubFamilyType.UNKNOWN.code, "")),
            cards = identity.augmentedCards?.filter { includeDeferredDebit || it.defferedDebitIndicator }?.map { it.toCard(bankName) }.orEmpty(),
            iban = "IBAN",
            bic = "BIC",
            upcomingAmount = null,
            outstandingAmount = identity.outstandingCardsTotalAmount?.toAmount()
    )
}

/**
 * The pfm id goes through a string template, so a null would become the text "null"; both charging
 * dates go through formatDate.
 */
private fun AugmentedCardBapi.toCard(bankName: String?): Card {
    return Card(
            pfmId = "${this.augmentedCardPfmId}",
            type = this.pfmCardPaymentNetworkType.toCardType(),
            ownerName = this.cardHolder,
            pan = this.primaryAccountNumberMask,
            bankName = bankName.orEmpty(),
            currentIncur = this.outstandingCard?.currentMonth?.outstandingAugmentedCardAmount?.toAmount(),
            currentChargingDate = this.outstandingCard?.currentMonth?.date.formatDate(),
            nextIncur = this.outstandingCard?.nextMonth?.outstandingAugmentedCardAmount?.toAmount(),
            nextChargingDate = this.outstandingCard?.nextMonth?.date.formatDate(),
            cardId = this.cardId.id
    )
}

/**
 * Returns whatever DateUtils.parseToIsoDate gives for this text read with the pattern
 * "yyyy-MM-dd".
 */
private fun String?.formatDate(): String? {
    return DateUtils.parseToIsoDate(this, "yyyy-MM-dd")
}

private fun AmountBapi.toAmount(): Amount? {
    val doubleValue = this.value
    val currencyCode = this.currencyCode
    // Both parts are required; a missing one yields null rather than a partial amount.
    if (doubleValue == null || currencyCode == null) {
        return null
    }

    // BigDecimal.valueOf uses the double's shortest string form, so 12.3 stays 12.3 rather than
    // its binary expansion.
    val value = BigDecimal.valueOf(doubleValue)
    // An unrecognised currency code falls back to euros.
    val currency = Currency.fromCode(currencyCode) ?: Currency.EUR

    return Amount(value, currency)
}

/**
 * Only "01" and "02" name a network; a null typology or any other code gives OTHER.
 */
private fun ShortTypologyBapi?.toCardType(): CardType {
    return when (this?.code) {
        "01" -> CardType.VISA
        "02" -> CardType.MASTERCARD
        else -> CardType.OTHER
    }
}
