package fr.lantabex.pulsar.smswithdrawal.ui.controller

import android.content.SharedPreferences

/**
 * Sms withdrawal preferences cache manager.
 *
 * @property sharedPreferences original shared pref object.
 */
internal class SmsWithdrawalPreferencesWrapper(private val sharedPreferences: SharedPreferences) {

    /**
     * Returns true if the user has already accepted the EULA otherwise false.
     */
    fun hasAcceptedEula(): Boolean = sharedPreferences.getBoolean(acceptedEulaKey, false)

    /**
     * Method used to keep user information that accepted the EULA.
     */
    fun acceptEula() {
        // apply() writes to disk in the background, but later reads on this object already return
        // true.
        with(sharedPreferences.edit()) {
            putBoolean(acceptedEulaKey, true)
            apply()
        }
    }

    /**
     * Never null; an empty string means no subscriber number has been saved.
     */
    fun getSubscriberNumber(): String = sharedPreferences.getString(subscriberNumberKey, "").orEmpty()

    fun setSubscriberNumber(subscriberNumber: String) {
        // Saving an empty string reads back the same as having nothing saved.
        with(sharedPreferences.edit()) {
            putString(subscriberNumberKey, subscriberNumber)
            apply()
        }
    }

    companion object {

        private const val subscriberNumberKey = "SMS_WITHDRAWAL_OVERVIEW_SUBSCRIBER_NUMBER_SHARE_KEY"

        private const val acceptedEulaKey = "SMS_WITHDRAWAL_CONFIRM_ACCEPTED_EULA_SHARE_KEY"
    }
}
