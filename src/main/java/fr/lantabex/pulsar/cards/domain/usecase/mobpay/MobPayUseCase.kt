package fr.lantabex.pulsar.cards.domain.usecase.mobpay

import fr.lantabex.pulsar.cards.domain.model.mobpay.MobPayEntryPoint
import fr.lantabex.pulsar.cards.ui.mobpay.MobPayAction
import fr.lantabex.pulsar.cards.ui.model.mobpay.PersonSecurePhone
import fr.lantabex.pulsar.sdk.ui.eula.model.Eula
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

/**
 * Mobile payment enrolment: where the user came from, the terms of use, the phone that secures
 * the enrolment and the device's NFC; [action] moves the enrolment from step to step.
 */
interface MobPayUseCase {
    var entryPoint: MobPayEntryPoint
    var isFirstVisit: Boolean
    /** The user confirmed the phone shown is theirs. */
    var isPhoneConfirmed: Boolean
    val action: PublishSubject<MobPayAction>

    fun initialize(id: String, entryPoint: MobPayEntryPoint)
    fun goToNextStep()
    fun loadEula(url: String): Single<Eula>
    fun loadSecureMobilePhone(): Single<PersonSecurePhone>
    fun isNfcEnabled(): Boolean
}
