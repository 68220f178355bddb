package fr.lantabex.pulsar.transfer.domain.usecase

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.controller.AndroidUserPreferencesWrapper
import fr.lantabex.pulsar.transfer.domain.model.wero.WeroEnrollment
import fr.lantabex.pulsar.transfer.domain.model.wero.WeroEnrollmentStatus
import fr.lantabex.pulsar.transfer.domain.repository.PayEpiRepository
import io.reactivex.rxjava3.core.Single

/**
 * The customer's Wero enrolment, from the bank's EPI adhesion check: an adhering device is active,
 * with its wallet as alias and id; the last enrolment id seen is kept on the device.
 */
class WeroEnrollmentUseCase(
    private val configuration: PulsarConfiguration,
    private val repository: PayEpiRepository,
    private val preferences: AndroidUserPreferencesWrapper
) {

    fun loadCustomerId(): Single<String> = Single.fromCallable { configuration.user.id }

    fun checkEnrollment(customerId: String): Single<WeroEnrollment> =
        repository.checkAdhesion(customerId).map {
            val status = if (it.adhesionIndicator) WeroEnrollmentStatus.ACTIVE else WeroEnrollmentStatus.NOT_ENROLLED
            WeroEnrollment(status.value, it.walletId, it.walletId)
        }

    /** The enrolment changed since the last one kept. */
    fun shouldUpdate(alias: String): Boolean = preferences.getString(ENROLLMENT_ID) != alias

    fun saveEnrollmentId(id: String) = preferences.putString(ENROLLMENT_ID, id)

    private companion object {
        const val ENROLLMENT_ID = "WERO_ENROLLMENT_ID"
    }
}
