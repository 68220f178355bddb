/*
 * Tracks a mobile-payment flow for one record and supplies the data its screens need. initialize
 * sets the id and the entry point, and goToNextStep pushes a NextStep action on a subject that
 * observers follow. loadEula maps the repository's terms into the UI model. loadSecureMobilePhone
 * loads the user, then that user's media, and picks a phone usable for secured online operations.
 * isNfcEnabled reads the NFC state.
 */
package fr.lantabex.pulsar.cards.domain.usecase.mobpay

import fr.lantabex.pulsar.cards.datasource.NfcState
import fr.lantabex.pulsar.cards.domain.model.mobpay.MediaType
import fr.lantabex.pulsar.cards.domain.model.mobpay.MobPayEntryPoint
import fr.lantabex.pulsar.cards.domain.repository.mobpay.MobPayRepository
import fr.lantabex.pulsar.cards.ui.mobpay.MobPayAction
import fr.lantabex.pulsar.cards.ui.model.mobpay.PersonSecurePhone
import fr.lantabex.pulsar.cards.ui.model.mobpay.toPersonSecurePhone
import fr.lantabex.pulsar.sdk.datasource.repository.UserBapiRepository
import fr.lantabex.pulsar.sdk.ui.eula.model.Eula
import fr.lantabex.pulsar.sdk.ui.eula.model.toUi

import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

class MobPayInteractor(

        private val mobPayRepository: MobPayRepository,
        private val userBapiRepository: UserBapiRepository,
        private val nfcState: NfcState

) : MobPayUseCase {

    // region Attributes
    override lateinit var entryPoint: MobPayEntryPoint

    private lateinit var mobPayId: String

    override var isFirstVisit = true

    override var isPhoneConfirmed = false

    private val actionSubject = PublishSubject.create<MobPayAction>()
    override val action
        get() = actionSubject
    // endregion

    // region Methods
    override fun goToNextStep() {
        actionSubject.onNext(MobPayAction.NextStep())
    }
    // endregion

    // region Functions
    override fun initialize(id: String, entryPoint: MobPayEntryPoint) {
        this.mobPayId = id
        this.entryPoint = entryPoint
    }

    override fun loadEula(url: String): Single<Eula> =
            mobPayRepository.getEula(url).map { it.toUi() }

    /**
     * Chains the user load into the media lookup, so a failure in either step fails the Single.
     * The first media that is a mobile phone, is allowed for secured online operations and has a
     * non-empty reference is converted. If none matches, an empty PersonSecurePhone is emitted
     * instead of an error.
     */
    override fun loadSecureMobilePhone(): Single<PersonSecurePhone> =
            userBapiRepository.loadUserData().flatMap { user ->
                mobPayRepository.getPersonMedia(user).map { medias ->
                    medias
                            .firstOrNull { media ->
                                media.type == MediaType.MOBILE_PHONE
                                        && media.onLineSecuredOperations
                                        && media.reference.isNotEmpty()
                            }
                            ?.toPersonSecurePhone()
                            ?: PersonSecurePhone()
                }
            }

    override fun isNfcEnabled(): Boolean = nfcState.isEnabled()
    // endregion
}
