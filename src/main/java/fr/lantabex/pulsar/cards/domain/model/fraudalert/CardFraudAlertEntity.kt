package fr.lantabex.pulsar.cards.domain.model.fraudalert

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * The fraud alert of a card: whether the card is in alert, the operations the bank doubts, the
 * decision already sent (null while none is) and how to reach the fraud centre.
 */
data class CardFraudAlertEntity(
    val cardId: String,
    val isInAlert: Boolean,
    val operations: List<FraudAlertOperationEntity>,
    val decision: FraudAlertDecisionType?,
    val fraudCenter: CardFraudCenterInformationEntity
)

/** An operation under alert: when, where and how much (cents, negative for a payment). */
data class FraudAlertOperationEntity(val date: String, val label: String, val amount: Long)

@JsonIgnoreProperties(ignoreUnknown = true)
class FraudAlertBapi @JsonCreator constructor(
    @JsonProperty("cardId") val cardId: String? = null,
    @JsonProperty("alertIndicator") val alertIndicator: Boolean? = null,
    @JsonProperty("decision") val decision: String? = null,
    @JsonProperty("fraudCenterPhone") val fraudCenterPhone: String? = null,
    @JsonProperty("fraudCenterMessage") val fraudCenterMessage: String? = null,
    @JsonProperty("operations") val operations: List<FraudAlertOperationBapi>? = null
) : HalSingleResource()

@JsonIgnoreProperties(ignoreUnknown = true)
class FraudAlertOperationBapi @JsonCreator constructor(
    @JsonProperty("date") val date: String? = null,
    @JsonProperty("label") val label: String? = null,
    @JsonProperty("amount") val amount: Long? = null
)

class FraudAlertDecisionBapi(@get:JsonProperty("decision") val decision: String)

fun FraudAlertBapi.toDomain() = CardFraudAlertEntity(
    cardId = cardId.orEmpty(),
    isInAlert = alertIndicator ?: false,
    operations = operations.orEmpty().map { FraudAlertOperationEntity(it.date.orEmpty(), it.label.orEmpty(), it.amount ?: 0) },
    decision = FraudAlertDecisionType.values().firstOrNull { it.code == decision },
    fraudCenter = CardFraudCenterInformationEntity(fraudCenterPhone, fraudCenterMessage)
)
