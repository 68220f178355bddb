package fr.lantabex.pulsar.profile.domain.usecase

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import fr.lantabex.pulsar.comm.bapi.model.consent.ConsentStatus
import fr.lantabex.pulsar.comm.bapi.model.consent.ConsentType
import io.reactivex.Single

/**
 * The customer's RGPD consents, one answer per [ConsentType], kept on the device; the application
 * opt-out is a refusal already given, the notification one the system's notifications turned off.
 */
class ConsentUseCase(private val context: Context) {

    private val preferences get() = context.getSharedPreferences("profile_consents", Context.MODE_PRIVATE)

    /** Keeps [consent] for [consentType]; [loggerName] says who gave it ("Non système" when the system's notifications are off). */
    fun postConsent(consent: ConsentStatus, loggerName: String, consentType: ConsentType): Single<ConsentStatus> =
        Single.fromCallable {
            preferences.edit().putString(consentType.name, consent.name).putString("${consentType.name}_logger", loggerName).apply()
            consent
        }

    fun isOptOutApplicationSystem(consentType: ConsentType): Single<Boolean> =
        Single.fromCallable { preferences.getString(consentType.name, null) == ConsentStatus.NO.name }

    fun isOptOutNotificationSystem(consentType: ConsentType): Single<Boolean> =
        Single.fromCallable { !NotificationManagerCompat.from(context).areNotificationsEnabled() }
}
