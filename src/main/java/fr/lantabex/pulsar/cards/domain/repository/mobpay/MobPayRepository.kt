package fr.lantabex.pulsar.cards.domain.repository.mobpay

import fr.lantabex.pulsar.cards.domain.model.mobpay.DigitalCardEntity
import fr.lantabex.pulsar.cards.domain.model.mobpay.EligibilityEntity
import fr.lantabex.pulsar.cards.domain.model.mobpay.PersonMediaEntity
import fr.lantabex.pulsar.sdk.domain.model.UserInfo
import fr.lantabex.pulsar.sdk.domain.model.eula.EulaEntity
import io.reactivex.Single

/**
 * Mobile payment: the cards' eligibility, their digital cards at the provider, enrolment and
 * removal, the terms of use and the user's phone.
 */
interface MobPayRepository {
    fun getEula(url: String): Single<EulaEntity>
    fun getEligibility(cardIds: List<String>): Single<List<EligibilityEntity>>
    fun getDigitalCards(cardId: String, providerId: String, onlyPreactive: Boolean): Single<List<DigitalCardEntity>>
    fun registerCards(cardIds: List<String>, providerId: String): Single<List<DigitalCardEntity>>
    fun removeCard(cardId: String, digitalCardId: String, providerId: String): Single<DigitalCardEntity>
    fun getPersonMedia(userInfo: UserInfo): Single<List<PersonMediaEntity>>
}
