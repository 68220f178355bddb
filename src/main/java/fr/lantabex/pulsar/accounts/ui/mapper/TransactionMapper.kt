/*
 * Builds the display text for a transaction's detail screen from the domain Transaction. The
 * header combines three parts: a debit or credit date phrase, the amount formatted with colour
 * resources, and either the transaction's label or an income or outcome fallback. Location text is
 * chosen first by transaction type and then by the merchant's payment location type. The sign of
 * the amount drives both the date wording and the fallback label.
 */
package fr.lantabex.pulsar.accounts.ui.mapper

import fr.lantabex.pulsar.accounts.ui.common.model.format
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.domain.model.Address
import fr.lantabex.pulsar.accounts.domain.model.Amount
import fr.lantabex.pulsar.accounts.domain.model.PaymentLocationType
import fr.lantabex.pulsar.accounts.domain.model.Transaction
import fr.lantabex.pulsar.accounts.ui.transaction.model.list.TransactionType
import fr.lantabex.pulsar.accounts.ui.transaction.model.transaction.TransactionDetailHeaderUIModel
import fr.lantabex.pulsar.sdk.utils.extension.android.toddMMMyyyy
import fr.lantabex.pulsar.sdk.utils.resourcefactory.color.ColorFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

internal fun Transaction.toDetailHeader(
    color: ColorFactory, amountNotNull: Amount
): TransactionDetailHeaderUIModel {
    // A null accountingDate gives an empty string. Otherwise the sign of amountNotNull picks the
    // date phrase, and that phrase wraps the formatted date.
    val date = accountingDate?.run {
        val resId = getDebitOrCreditDateRes(amountNotNull)
        stringFactoryOf(resId, stringFactoryOf(this.toddMMMyyyy()))
    } ?: stringFactoryOf("")

    val amountLabelCF = amountNotNull.format(R.color.account_positive_balance,
        R.color.g1,
        R.color.account_positive_balance)
    // A null or empty label falls back to the amount's sign. Signum 1 gives the income text, while
    // 0 or -1 gives the outcome text.
    val labelCF = when (label.isNullOrEmpty()) {
        true -> toDirectionLabel(amountNotNull.value.signum())
        else -> stringFactoryOf(label!!)
    }

    return TransactionDetailHeaderUIModel(date,
        amount = amountLabelCF,
        name = labelCF,
        type = type.stringId,
        color = color)
}

/**
 * Proximity payments give the merchant's city, or null when no city exists. Distance payments give
 * fixed text. A missing merchant or any other location type gives null.
 */
internal fun Transaction.getTransactionLocationDetailsForCB(): StringFactory? {
    return when (merchant?.paymentLocationType) {
        PaymentLocationType.PROXIMITY -> merchant?.address?.city?.let { stringFactoryOf(it) }
        PaymentLocationType.DISTANCE -> stringFactoryOf(R.string.account_pulsar_cell_distance_payment)
        else -> null
    }
}

/**
 * Both card payment types share the card rule. Cash withdrawals use the city whatever the payment
 * location type.
 */
internal fun Transaction.getTransactionLocationDetails(): StringFactory? {
    return when (type) {
        TransactionType.PaiementCBCashOut -> getTransactionLocationDetailsForCB()
        TransactionType.PaiementCBCashIn -> getTransactionLocationDetailsForCB()
        TransactionType.RetraitEspeces -> merchant?.address?.city?.let { stringFactoryOf(it) }
        else -> null
    }
}

/**
 * Only exactly 1 maps to income, so null, 0 and -1 all map to outcome.
 */
internal fun toDirectionLabel(direction: Int?): StringFactory {
    return when (direction) {
        1 -> stringFactoryOf(R.string.account_pulsar_income)
        else -> stringFactoryOf(R.string.account_pulsar_outcome)
    }
}

internal fun Transaction.isGlobalOperation(): Boolean {
    // A null granularity is treated as empty, so the result is false. The check is a substring
    // match, so "IN" anywhere in the value counts.
    return (type == TransactionType.PaiementCBCashOut || type == TransactionType.PaiementCBCashIn) && granularity.orEmpty().contains(
        "IN")
}

internal fun Address.toLongString(): String {
    val separator = ", "

    // This line is never empty because it always contains a space, so the filter below can only
    // drop streetLine1. For example, a null street with "75001" and "Paris" gives "75001 Paris".
    val secondLine = "${postalCode.orEmpty()} ${city.orEmpty()}"

    return listOf(streetLine1, secondLine).filter { !it.isNullOrEmpty() }
        .joinToString(separator)
}

/**
 * A zero amount counts as a credit, because isDebit is true only for signum -1.
 */
internal fun getDebitOrCreditDateRes(amount: Amount): Int {
    return when (isDebit(amount)) {
        true -> R.string.account_pulsar_debited_on
        else -> R.string.account_pulsar_credited_on
    }
}

internal fun isDebit(amount: Amount) = amount.value.signum() == -1
