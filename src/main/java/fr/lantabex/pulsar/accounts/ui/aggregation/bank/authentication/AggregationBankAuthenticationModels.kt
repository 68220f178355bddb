package fr.lantabex.pulsar.accounts.ui.aggregation.bank.authentication

import fr.lantabex.pulsar.accounts.domain.model.AggregationField
import fr.lantabex.pulsar.accounts.ui.aggregation.bank.model.AggregationFieldRow
import fr.lantabex.pulsar.accountssdk.domain.model.AggregationErrorCode

/** A row of the sign-in form. */
typealias FieldRow = AggregationFieldRow

/** A line of an authentication's result: an account of the added bank. */
data class ResultRow(val label: String)

/** What follows a successful authentication: choosing the accounts to add, or closing the screen. */
enum class ActionAfterAuthentication {
    SELECT_ACCOUNT,
    CLOSE_SCREEN
}

/** A bank (or a connection to it) with the sign-in fields that the server asks for. */
data class BankDetail(val id: Int, val fields: List<AggregationField>)

/**
 * The server's answer to a sign-in: done (with the connection [realmUserId]) or refused with its
 * [errorCode].
 */
data class EnableProductResponse(val authenticationDone: Boolean, val realmUserId: Int?, val errorCode: AggregationErrorCode?)
