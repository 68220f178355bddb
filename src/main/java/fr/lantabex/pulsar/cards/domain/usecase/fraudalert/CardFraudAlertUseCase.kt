/*
 * Keeps the card whose fraud alert is shown and the alert loaded last, so screens can read the
 * fraud centre after loading. Call selectCard before loading or sending, because both use the
 * stored id.
 */
package fr.lantabex.pulsar.cards.domain.usecase.fraudalert

import fr.lantabex.pulsar.cards.domain.model.fraudalert.CardFraudAlertEntity
import fr.lantabex.pulsar.cards.domain.model.fraudalert.CardFraudCenterInformationEntity
import fr.lantabex.pulsar.cards.domain.model.fraudalert.FraudAlertDecisionType
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The fraud alert of a card: the operations to check and the user's decision.
 */
interface CardFraudAlertUseCase {
    fun selectCard(cardId: String)
    fun getSelectedCardId(): String
    fun loadFraudAlert(): Single<CardFraudAlertEntity>
    /** The fraud centre of the alert loaded last, null before one is. */
    fun getFraudCenterInformation(): CardFraudCenterInformationEntity?
    fun sendDecision(decision: FraudAlertDecisionType): Completable
}

class CardFraudAlertInteractor(private val repository: fr.lantabex.pulsar.cards.domain.repository.fraudalert.CardFraudAlertRepository) :
    CardFraudAlertUseCase {

    /**
     * Empty until selectCard is called; requests made before then use the empty id.
     */
    private var cardId: String = ""
    private var alert: CardFraudAlertEntity? = null

    override fun selectCard(cardId: String) {
        // Switching to another card drops the cached alert, so that card never shows the previous
        // card's fraud centre; selecting the same card again keeps it.
        if (cardId != this.cardId) alert = null
        this.cardId = cardId
    }

    override fun getSelectedCardId(): String = cardId

    /**
     * The alert is cached only on success; a failed load keeps the previous one.
     */
    override fun loadFraudAlert(): Single<CardFraudAlertEntity> =
        repository.getFraudAlert(cardId).doOnSuccess { alert = it }

    override fun getFraudCenterInformation(): CardFraudCenterInformationEntity? = alert?.fraudCenter

    override fun sendDecision(decision: FraudAlertDecisionType): Completable = repository.sendDecision(cardId, decision)
}
