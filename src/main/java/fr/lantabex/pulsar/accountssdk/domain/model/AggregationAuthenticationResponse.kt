package fr.lantabex.pulsar.accountssdk.domain.model

import fr.lantabex.pulsar.accounts.domain.model.AggregationField

/**
 * The aggregation server's answer to a step of an external bank's sign-in: done or not, the
 * connection, the refusal's code, the fields still asked for and the user's identifier there.
 */
data class AggregationAuthenticationResponse(
    val authenticationDone: Boolean?,
    val realmUserId: Int?,
    val errorCode: AggregationErrorCode?,
    val fields: List<AggregationField>?,
    val userIdentifier: String?
)
