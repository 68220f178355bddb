/*
 * Reads a card's fraud alert from the bank API and posts the user's decision on it, at URLs built
 * from the card module configuration and the card id.
 */
package fr.lantabex.pulsar.cards.domain.repository.fraudalert

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.cards.configuration.CardUrls
import fr.lantabex.pulsar.cards.configuration.cardModuleConfiguration
import fr.lantabex.pulsar.cards.domain.model.fraudalert.CardFraudAlertEntity
import fr.lantabex.pulsar.cards.domain.model.fraudalert.FraudAlertBapi
import fr.lantabex.pulsar.cards.domain.model.fraudalert.FraudAlertDecisionBapi
import fr.lantabex.pulsar.cards.domain.model.fraudalert.FraudAlertDecisionType
import fr.lantabex.pulsar.cards.domain.model.fraudalert.toDomain
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.bapi.BAPIDataSource
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The fraud alerts of the cards: the alert of a card and the user's decision about it.
 */
class CardFraudAlertRepository(configuration: PulsarConfiguration, private val bapiDataSource: BAPIDataSource) {

    /**
     * Lazy, so the module configuration is read only on first use.
     */
    private val moduleConfiguration by lazy { configuration.cardModuleConfiguration() }

    fun getFraudAlert(cardId: String): Single<CardFraudAlertEntity> = bapiDataSource.getResource(
        moduleConfiguration.getUrl(CardUrls.CARD_FRAUD_ALERT).format(cardId), object : TypeReference<FraudAlertBapi>() {}, null
    ).map { it.toDomain() }

    /**
     * Only the decision code is sent, under the JSON key decision; REJECTED_ALERT goes as
     * NO_FRAUD.
     */
    fun sendDecision(cardId: String, decision: FraudAlertDecisionType): Completable = bapiDataSource.postCompletable(
        moduleConfiguration.getUrl(CardUrls.CARD_FRAUD_ALERT_DECISION).format(cardId), FraudAlertDecisionBapi(decision.code)
    )
}
