package fr.lantabex.pulsar.coach.domain.repository

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.coach.domain.model.notifications.CardForNonEuroInEEE
import fr.lantabex.pulsar.coach.domain.model.notifications.CardForNonEuroInEEEUpdateBatch
import fr.lantabex.pulsar.coach.domain.model.notifications.CardsForNonEuroInEEEBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.BAPIDataSource
import io.reactivex.Observable

/**
 * The customer's cards whose payments outside the euro in the EEE the coach notifies.
 */
class CoachCardNotificationRepository(private val dataSource: BAPIDataSource) {

    fun getCardsForNonEuroInEEE(): Observable<List<CardForNonEuroInEEE>> =
        dataSource.getResource<CardsForNonEuroInEEEBapi>(CARDS_URL).map { it.cards.orEmpty() }.toObservable()

    /** Sends each changed card's id with whether it is now followed. */
    fun updateCardsForNonEuroInEEE(cards: List<Pair<String, Boolean>>): Observable<CardForNonEuroInEEEUpdateBatch> =
        dataSource.putResource(CARDS_URL, object : TypeReference<CardForNonEuroInEEEUpdateBatch>() {},
            CardsForNonEuroInEEEBapi(cards.map { (id, selected) -> CardForNonEuroInEEE(id, initialSelected = selected) }), null)
            .toObservable()

    companion object {
        const val CARDS_URL = "/coach/v1/cardsForNonEuroInEEE"
    }
}
