/*
 * Converts a Meniga transactions response into domain Transaction objects. mapTransactions maps
 * the included merchants once, then hands each raw transaction to toTransaction. toTransaction
 * resolves the source against the given accounts and their cards, and the category and suggested
 * categories against the given category list. It picks the merchant by id and gets the type from
 * findTransactionType. findTransactionType scans TransactionType entries by type code, subtype
 * code and amount sign. No state is kept between calls; every lookup uses only the lists passed
 * in.
 */
package fr.lantabex.pulsar.accounts.datasource.mappers.transaction

import fr.lantabex.pulsar.accounts.domain.model.Account
import fr.lantabex.pulsar.accounts.domain.model.AccountFamilyType
import fr.lantabex.pulsar.accounts.domain.model.AccountSource
import fr.lantabex.pulsar.accounts.domain.model.Address
import fr.lantabex.pulsar.accounts.domain.model.Amount
import fr.lantabex.pulsar.accounts.domain.model.CardSource
import fr.lantabex.pulsar.accounts.domain.model.Category
import fr.lantabex.pulsar.accounts.domain.model.Currency
import fr.lantabex.pulsar.accounts.domain.model.GlobalOperationSource
import fr.lantabex.pulsar.accounts.domain.model.Merchant
import fr.lantabex.pulsar.accounts.domain.model.PaymentLocationType
import fr.lantabex.pulsar.accounts.domain.model.SavingsSource
import fr.lantabex.pulsar.accounts.domain.model.Transaction
import fr.lantabex.pulsar.accounts.domain.model.TransactionsSource
import fr.lantabex.pulsar.accounts.ui.transaction.model.list.SignMask
import fr.lantabex.pulsar.accounts.ui.transaction.model.list.TransactionType
import fr.lantabex.pulsar.accounts.utils.extension.firstChildCategoryOrNull
import fr.lantabex.pulsar.sdk.datasource.meniga.model.merchant.AddressMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.model.merchant.MerchantMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.model.transaction.TransactionCategoryScoreMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.model.transaction.TransactionMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.model.transaction.TransactionsMeniga
import fr.lantabex.pulsar.sdk.utils.date.DateUtils
import java.math.BigDecimal

fun TransactionsMeniga.mapTransactions(
    accounts: List<Account>,
    categories: List<Category>
): List<Transaction> {
    // Merchants are converted once here so each transaction can pick its merchant by id. A null
    // merchants list gives an empty list, which leaves every transaction's merchant null.
    val merchants = included.merchants?.map { it.toMerchant() } ?: emptyList()

    return data.map { transactionMeniga ->
        transactionMeniga.toTransaction(accounts, categories, merchants)
    }
}

/**
 * Checks run in a fixed order: global operation first, then an account whose pfmId equals the
 * transaction's account id, then a card. When an account matches but its family is neither current
 * nor savings, the when returns null and the card search is never reached.
 */
fun TransactionMeniga.toTransactionSource(accounts: List<Account>): TransactionsSource? {
    if (isGlobalOperation()) {
        // A missing card id becomes an empty panId and a missing transaction id becomes -1.
        return GlobalOperationSource(
            panId = parsedData?.cardId ?: "",
            instructionId = parsedData?.instructionId,
            transactionId = this.id ?: -1
        )
    }
    // The numeric account id is compared as text against the pfmId of accounts and cards.
    this.accountId.toString().let { pfmId ->
        accounts.firstOrNull { it.pfmId == pfmId }?.let { account ->
            return when (account.family.type) {
                AccountFamilyType.COMPTE_COURANT -> {
                    // The transfer id joins entity code and contract id with a hyphen, so entity
                    // "A1" and contract "77" give "A1-77".
                    AccountSource(
                        accountId = pfmId,
                        transferAccountId = account.entityCode + "-" + account.contractId
                    )
                }
                AccountFamilyType.EPARGNE_DISPONIBLE -> {
                    SavingsSource(
                        accountId = pfmId,
                        transferSavingsId = account.entityCode + "-" + account.contractId
                    )
                }
                else -> null
            }
        }
        // Reached only when no account has this pfmId; it searches the cards of all accounts, and
        // the first card found wins.
        accounts.flatMap { it.cards }.firstOrNull { it.pfmId == pfmId }?.let { card ->

            return CardSource(
                pfmId = card.pfmId ?: "",
                cardId = card.cardId
            )
        }
    }

    // No global operation, account or card matched.
    return null
}

/**
 * Checks whether the transaction is a card "CashOut" or "CashIn" with the "IN" granularity code.
 */
fun TransactionMeniga.isGlobalOperation(): Boolean {
    // The type is resolved from the same codes and amount as in toTransaction, so a transaction
    // flagged here also carries a cash-out or cash-in type.
    val transactionType =
        findTransactionType(
            this.parsedData?.transactionTypeCode,
            this.parsedData?.transactionSubtypeCode,
            this.amount
        )
    // Calling equals on a null granularity code gives false, so the transaction is not a global
    // operation.
    return (transactionType == TransactionType.PaiementCBCashOut || transactionType == TransactionType.PaiementCBCashIn)
            && this.parsedData?.transactionGranularityCode.equals("IN")
}

/**
 * BigDecimal.valueOf goes through the double's shortest string, so 0.1 stays 0.1. Fees accept a
 * comma decimal ("1,50" gives 1.5), default to 0 and reuse the currency of the amount. A null
 * currency falls back to EUR.
 */
fun TransactionMeniga.toTransaction(
    accounts: List<Account>,
    categories: List<Category>,
    merchants: List<Merchant>
) = Transaction(
    id = id,
    source = toTransactionSource(accounts),
    label = text ?: parsedData?.originalText,
    date = date,
    dueDate = dueDate,
    accountingDate = parsedData?.accountingDate?.let { DateUtils.parseIsoCalendar(it)?.time },
    amount = amount?.let { amountToParse ->
        Amount(BigDecimal.valueOf(amountToParse), currency?.let { Currency.fromCode(it) } ?: Currency.EUR)
    },
    category = categories.firstChildCategoryOrNull(categoryId),
    type = findTransactionType(
        this.parsedData?.transactionTypeCode,
        this.parsedData?.transactionSubtypeCode,
        this.amount
    ),
    subType = this.parsedData?.transactionSubtypeCode,
    granularity = this.parsedData?.transactionGranularityCode,
    cardId = this.parsedData?.cardId,
    instructionId = this.parsedData?.instructionId,
    fullLabel = listOf(text ?: parsedData?.originalText, parsedData?.label2, parsedData?.label3)
        .filter { !it.isNullOrBlank() }
        .joinToString(" "), //Label can be shown like this: LABEL1 LABEL2 LABEL3
    reference = parsedData?.transactionReference ?: "",
    merchant = merchants.firstOrNull { it.id == this.merchantId },
    fee = Amount(
        value = BigDecimal.valueOf(this.parsedData?.chargesAmount?.replace(',', '.')?.toDouble() ?: 0.0),
        currency = currency?.let { Currency.fromCode(it) } ?: Currency.EUR
    ),
    chequeNumber = this.parsedData?.chequeNumber,
    counterpartyLabel = this.parsedData?.counterpartyLabel,
    counterpartyLabelAccountReference = this.parsedData?.counterpartyLabelAccountReference,
    suggestedCategories = detectedCategories?.mapNotNull {
        // A detected category whose id is not in the list yields null and is dropped by
        // mapNotNull. A null detectedCategories gives an empty list.
        it.toCategoryScorePair(
            categories
        )
    } ?: emptyList(),
    longLabel = listOf(
        parsedData?.originalText,
        parsedData?.label2,
        parsedData?.label3
    )
        .filter { !it.isNullOrBlank() }
        .joinToString(" - "), //Label can be shown like that: LABEL1 - LABEL2 - LABEL3
    simpleLabel = this.text,
    accountId = this.accountId?.toString(),
    originalText = this.parsedData?.originalText,
    label2 = this.parsedData?.label2,
)

/**
 * Returns null when the category id is unknown; a missing score counts as 0.0.
 */
fun TransactionCategoryScoreMeniga.toCategoryScorePair(categories: List<Category>): Pair<Category, Double>? {
    return categories.firstChildCategoryOrNull(this.categoryId)?.let {
        Pair(it, this.score ?: 0.0)
    }
}

/**
 * Only the first element of paymentLocationTypeCode is passed to PaymentLocationType.fromId;
 * missing custom attributes pass null.
 */
fun MerchantMeniga.toMerchant() = Merchant(
    id = id,
    name = name,
    address = address?.toAddress(),
    paymentLocationType = PaymentLocationType.fromId(this.customAttributes?.paymentLocationTypeCode?.first())
)

/**
 * Copies every address field unchanged.
 */
fun AddressMeniga.toAddress() =
    Address(
        streetLine1 = streetLine1,
        streetLine2 = streetLine2,
        city = city,
        postalCode = postalCode,
        country = country,
        countryCode = countryCode,
        latitude = latitude,
        longitude = longitude
    )

/**
 * Find the transaction type for pfm transactions.
 * See [TransactionType] class.
 */
fun findTransactionType(
    transactionTypeCode: Int?,
    subtypeCode: String?,
    amount: Double?
): TransactionType {
    // Entries are tried in declaration order and the first one matching both codes and sign wins.
    // An Any-sign entry declared before a signed entry with the same codes therefore takes
    // precedence.
    for (trx in TransactionType.values()) {
        if (trx.matchesCodes(transactionTypeCode, subtypeCode)
            && trx.matchesSign(amount)
        ) {
            return trx
        }
    }

    // Any code pair or sign with no matching entry falls back to Autres.
    return TransactionType.Autres
}


/**
 * A null amount, or one whose sign maps to Any, matches only entries whose mask is Any.
 */
private fun TransactionType.matchesSign(amount: Double?): Boolean =
    this.signMask == SignMask.Any || amount?.toSignMask() == this.signMask

private fun TransactionType.matchesCodes(
    transactionTypeCode: Int?,
    subtypeCode: String?
): Boolean {
    // Both codes must be equal; a null subtype code matches only an entry with a null subId.
    return this.id == transactionTypeCode && subtypeCode == this.subId
}

/**
 * Zero and NaN fall to the else branch, since their signum is neither -1.0 nor 1.0. For example,
 * an amount of 0.0 can then only match Any-mask entries.
 */
private fun Double.toSignMask(): SignMask = when (Math.signum(this)) {
    -1.0 -> SignMask.Negative
    // A positive amount such as 12.5 gives signum 1.0 and maps to Positive.
    1.0 -> SignMask.Positive
    else -> SignMask.Any
}
