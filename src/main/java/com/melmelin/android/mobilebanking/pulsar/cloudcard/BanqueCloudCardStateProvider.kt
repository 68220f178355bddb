package com.melmelin.android.mobilebanking.pulsar.cloudcard

import com.melmelin.android.mobilebanking.application.MobileApplication
import com.melmelin.android.mobilebanking.cloudcard.CloudCardLifeCycleManager
import com.melmelin.android.mobilebanking.cloudcard.marketing.GetSecurpassStateLightUseCase
import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardEnrolStatus
import com.melmelin.android.mobilebanking.commons.entities.Authent
import com.melmelin.android.mobilebanking.commons.entities.FunctionName
import com.melmelin.android.mobilebanking.controller.cloudcard.State
import com.melmelin.android.mobilebanking.controller.cloudcard.TransferState
import com.melmelin.android.mobilebanking.controller.cloudcard.rx.CloudcardSDKControlerRx
import com.melmelin.android.mobilebanking.utils.ItemMenuUtils
import com.melmelin.android.mobilebanking.utils.PrefsManager
import com.melmelin.android.mobilebanking.utils.Singleton

import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.authentication.securpass.SecurPassDeviceStatus
import fr.lantabex.pulsar.sdk.authentication.securpass.SecurPassInbandStatus
import fr.lantabex.pulsar.sdk.authentication.securpass.SecurPassReEnrolmentStatus
import fr.lantabex.pulsar.sdk.authentication.securpass.SecurPassStateProvider

import io.reactivex.Observable
import io.reactivex.Single

import timber.log.Timber

/**
 * State provider for installed, not installed...
 *
 */
class BanqueCloudCardStateProvider(val application: MobileApplication) : SecurPassStateProvider {

    /**
     * Inband status: the repository status when the prefs flag is set, otherwise the light
     * (migration enabled) or heavy service; falls back to the heavy service on error
     *
     * @return the inband status of the user
     */
    override fun isInband(): Single<SecurPassInbandStatus> {
        // Deferred so the authent is read, and the whole chain rebuilt, on each subscription.
        return Single.defer<SecurPassInbandStatus> {
            val authent = Singleton.getInstance().authent
            val repositoryStatus = queryRepositoryInbandStatus(authent)
            // Assembled here but deferred. It runs only when the repository says OTHER and the
            // migration function is hidden, or as the error fallback.
            val heavyService = getDeviceStatus()
                .map { errorDeviceStatus ->
                    when (errorDeviceStatus) {
                        SecurPassDeviceStatus.ENROLLED_ON_DEVICE
                        -> SecurPassInbandStatus.INBAND
                        else -> SecurPassInbandStatus.OTHER
                    }
                }
            val lightService = GetSecurpassStateLightUseCase
                .getState(application, authent)
                .map { cloudCardState ->
                    if (cloudCardState == State.EnrolledOnThisDevice)
                        SecurPassInbandStatus.INBAND
                    else SecurPassInbandStatus.OTHER
                }
            // Only OTHER falls through to a service. Any other repository status is returned as
            // is.
            repositoryStatus.flatMap { cloudcardEnrollStatus ->
                if (cloudcardEnrollStatus === SecurPassInbandStatus.OTHER) {
                    if (ItemMenuUtils.isFunctionVisible(FunctionName.MIGRATIONSECURP, application))
                        lightService
                    else
                        heavyService
                } else
                    Single.just(cloudcardEnrollStatus)
            }.onErrorResumeNext { heavyService }
                .doOnError { e -> Timber.e(e, "Securpass isInband error") }
        }
    }

    /**
     * Checks the keyring on the Android device and the enrollment status and PAN in the CloudCard service
     */
    override fun getDeviceStatus(): Single<SecurPassDeviceStatus> {
        return Single.defer {
            // The valid-status value is discarded. That call only has to complete before the
            // controller state is read, and its error propagates.
            CloudCardLifeCycleManager().getCloudCardValidStatus(application).map { this.readDeviceStatus() }
        }
    }

    /**
     * @return true when the PAN is set and the enrollment is active or temporarily blocked
     */
    private fun isEnrollmentActive(panCC: String?, enrolmentStatus: CloudCardEnrolStatus): Boolean {
        // A blank PAN counts as absent. Only ACTIF and BLOCKEDTEMPO count as active; every other
        // status gives NOT_AVAILABLE.
        return panCC != null && !panCC.isBlank() && (enrolmentStatus === CloudCardEnrolStatus.ACTIF_STATUS || enrolmentStatus === CloudCardEnrolStatus.BLOCKEDTEMPO_STATUS)

    }

    /**
     * Check two things:
     *
     * - 1. The presence of a keyring on the Android device
     * - 2. The enrollment status and PAN in the CloudCard service
     *
     * @return A device status related to the logic explained above
     */
    private fun readDeviceStatus(): SecurPassDeviceStatus {
        val controller = CloudcardSDKControlerRx.getInstance(application)
        val keyring = controller.findKeyring()
        val enrolmentStatus = CloudCardEnrolStatus.fromServerValue(controller.enrolment.codeEtatEnrole)

        // The keyring only matters once enrollment is active. Present means this device, absent
        // means another device.
        return if (isEnrollmentActive(controller.enrolment.panCC, enrolmentStatus)) {
            // Enrolled status
            if (keyring != null) {
                SecurPassDeviceStatus.ENROLLED_ON_DEVICE
            } else {
                SecurPassDeviceStatus.ENROLLED_OTHER_DEVICE
            }
        } else {
            SecurPassDeviceStatus.NOT_AVAILABLE
        }
    }

    /**
     * @return the ids of the keyrings known to the CloudCard SDK
     */
    override fun getAllKeyrings(): Observable<String> {
        // Deferred so the controller is fetched and the keyrings listed per subscription. Each
        // keyring maps to one emitted id.
        return Observable.defer {
            CloudcardSDKControlerRx.getInstance(application)
                .getAllKeyringList(application)
                .map { keyring -> keyring.id }
        }
    }

    /**
     * Could the reEnrolment be possible as reinstall/transfer
     *
     * @return the reEnrolment status: reinstallation, transfer or not available
     */
    override fun getReEnrolmentType(): Single<SecurPassReEnrolmentStatus> {
        return Single.defer {
            val authent = Singleton.getInstance().authent
            GetSecurpassStateLightUseCase.getState(application, authent).map { state ->
                if (state is State.Transfer) {
                    return@map if (state.transferState === TransferState.ENROLL_ON_OTHER_DEVICE)
                        SecurPassReEnrolmentStatus.TRANSFER_FROM_OTHER_DEVICE
                    else if (state.transferState === TransferState.HAS_BEEN_ENROLLED_ON_THIS_DEVICE)
                        SecurPassReEnrolmentStatus.REINSTALLATION
                    else
                        SecurPassReEnrolmentStatus.NOT_AVAILABLE
                } else
                    return@map SecurPassReEnrolmentStatus.NOT_AVAILABLE
            }
        }
    }

    /**
     * Queries the SecurPass repository when the prefs flag is set, OTHER otherwise
     *
     * @param authent the authent
     * @return the inband status
     */
    private fun queryRepositoryInbandStatus(authent: Authent): Single<SecurPassInbandStatus> {
        return Single.defer<SecurPassInbandStatus> {
            // Checked at subscription time. The repository is queried only for a flagged
            // subscriber.
            if (isPrefsFlagSet) {
                val userId = authent.numeroAbonne
                val bankId = authent.codeCaisse
                PulsarSDK.repository()
                    .getInbandStatus(userId, bankId)

            } else
                Single.just(SecurPassInbandStatus.OTHER)
        }
    }

    /**
     * Check the prefs flag set for the current subscriber
     *
     * @return whether the flag is set
     */
    private val isPrefsFlagSet: Boolean
        get() {
            val prefManager = PrefsManager.getInstance(application)
            val authent = Singleton.getInstance().authent
            // The flag is keyed on the subscriber from Singleton, not on the authent passed to
            // queryRepositoryInbandStatus.
            return prefManager.isMigrationId(authent.numeroAbonne)
        }

}
