package fr.lantabex.pulsar.cards.ui.fraudalert.list.row

/**
 * A row of the fraud alert's operation list: the header of the card's alert, then one row per
 * operation to check (amount in cents).
 */
sealed class CardFraudAlertListRow {
    data class Header(val cardId: String, val operationCount: Int) : CardFraudAlertListRow()
    data class Operation(val date: String, val label: String, val amount: Long) : CardFraudAlertListRow()
}
