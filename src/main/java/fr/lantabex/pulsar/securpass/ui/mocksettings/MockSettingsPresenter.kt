/*
 * Holds the mock SecurPass status and the switch flags behind it in memory, and stores them in a
 * private SharedPreferences file. load reads the stored enrolment and eligibility strings,
 * rebuilds status and the card, phone, eligible and undefined flags from them, reads the usage
 * flag, then pushes status to the view. Each setter changes the flags, may push switch corrections
 * back to the view, and rebuilds status with the same enrolment and a new eligibility. Nothing is
 * written until saveAndShowStatus (status) or saveTransactionTypes (transaction types and usage)
 * is called.
 */
package fr.lantabex.pulsar.securpass.ui.mocksettings

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.securpass.data.sdk.mock.MockSecurPassSDK
import fr.lantabex.pulsar.securpass.data.sdk.mock.MockSecurPassTransactionType
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassEligibilityStatus
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassEnrolmentStatusForMock
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassStatus

/**
 * MockSettings presenter
 *
 */
internal class MockSettingsPresenter constructor(
    scheduler: SchedulerProvider,
    private val context: Context
) : AbstractPresenter<MockSettingsContract.View>(scheduler), MockSettingsContract.Presenter {

    /**
     * Set only in applyStoredStatus. The parameter of setEligibilityUndefined shadows it.
     */
    private var isUndefined: Boolean = false
    private var status: SecurPassStatus = SecurPassStatus()
    /**
     * Mirrors the eligible switch. computeEligibilityStatus returns ELIGIBLE only when this flag
     * is true together with hasPhoneNumber and hasCard.
     */
    private var eligible: Boolean = true
    private var usageEnabled: Boolean = false
    private var hasPhoneNumber: Boolean = false
    private var hasCard: Boolean = false
    /**
     * Opened in private mode under a fixed file name. Every read and write below goes through this
     * object.
     */
    private var preferences: SharedPreferences? = context.getSharedPreferences(
            MOCK_SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)

    private fun loadStoredStatus() {
        applyStoredStatus(getStoredEnrolmentStatus(), getSotredEligibilityStatus())
    }

    /**
     * get the boolean value stored in the shared preferences
     */
    private fun readStoredUsage(): Boolean {
        // Falls back to the default both when the key is absent and when preferences is null.
        return preferences?.getBoolean(
            USER_SHARED_PREFERENCE_SECURPASS_USAGE_KEY,
            USER_SHARED_PREFERENCE_SECURPASS_USAGE_DEFAULT_VALUE
        ) ?: USER_SHARED_PREFERENCE_SECURPASS_USAGE_DEFAULT_VALUE
    }

    /**
     * Makes two separate synchronous commits, enrolment first and then eligibility. Each is
     * written as the toString of the current status field.
     */
    private fun saveStatus() {
        // Enrolment
        preferences?.edit(commit = true) {
            putString(
                USER_SHARED_PREFERENCE_SECURPASS_MOCK_ENROLMENT_STATUS_KEY,
                status.enrolmentStatus.toString()
            )
        }
        // Eligibility
        preferences?.edit(commit = true) {
            putString(
                USER_SHARED_PREFERENCE_SECURPASS_MOCK_ELIGIBILITY_STATUS_KEY,
                status.eligibilityStatus.toString()
            )
        }
    }

    /**
     * gets the list of subscribed transaction types (order does not matter)
     * by default returns an empty list
     */
    override val transactionTypes: List<MockSecurPassTransactionType>
        get() = preferences?.getStringSet(SECURPASS_MOCK_ONGOING_TRANSACTION_LIST, setOf())?.mapNotNull {
            // Each stored label is matched to a known type, and labels with no match are dropped.
            // A null preferences object gives an empty list.
            MockSecurPassSDK.allTransactionTypes.find { type -> type.label == it }
        } ?: emptyList()

    /**
     * if true means is eligible
     */
    override fun setEligible(isEligible: Boolean) {
        eligible = isEligible
        // Turning eligibility on forces both flags true and checks both switches. Turning it off
        // keeps the current eligibility when a flag is already missing; otherwise it gives
        // UNDEFINED. For example, with phone and card both true, turning it off gives UNDEFINED.
        val newEligibilityStatus = when {
            isEligible -> {
                view.showPhoneAndCardChecked()
                hasPhoneNumber = true
                hasCard = true
                SecurPassEligibilityStatus.ELIGIBLE
            }
            !isEligible && (!hasCard || !hasPhoneNumber) -> status.eligibilityStatus
            else -> SecurPassEligibilityStatus.UNDEFINED
        }
        status = SecurPassStatus(status.enrolmentStatus, newEligibilityStatus)
        // Model is on Phone Number available and card Available but eligible switch shall be coherent with that
    }

    /**
     * user has phone number or not
     */
    override fun setPhoneNumberAvailable(withPhoneNumber: Boolean) {
            hasPhoneNumber = withPhoneNumber

            // Clearing the phone flag, or setting it while the card is missing, drops eligibility
            // and unchecks the switch. For example, with card true, setting phone to false gives
            // PHONE_NUMBER_IS_MISSING. Setting phone back to true then gives UNDEFINED, because
            // eligible is now false.
            if (!withPhoneNumber || !hasCard) {
                eligible = false
                view.showEligibleChecked(eligible)
            }
            status = SecurPassStatus(status.enrolmentStatus, computeEligibilityStatus())
    }

    /**
     * Save the enrolment and eligibility status in shared prefs and show toast with status
     */
    override fun saveAndShowStatus() {
        // The toast shows the two values just before they are committed.
        view.showToast("${status.enrolmentStatus} - ${status.eligibilityStatus}")
        saveStatus()
    }

    /**
     * user has card or not
     */
    override fun setCardAvailable(withCard: Boolean) {
            hasCard = withCard

            // Follows the same rule as the phone flag. With phone false and card set to true,
            // eligible becomes false and the status becomes PHONE_NUMBER_IS_MISSING.
            if (!hasPhoneNumber || !withCard) {
                view.showEligibleChecked(false)
                eligible = false
            }
                status = SecurPassStatus(status.enrolmentStatus, computeEligibilityStatus())

        }

    /**
     * Defaults to UNKNOWN's string when nothing has been saved yet.
     */
    private fun getStoredEnrolmentStatus(): String? =
        preferences?.getString(
            USER_SHARED_PREFERENCE_SECURPASS_MOCK_ENROLMENT_STATUS_KEY,
            SecurPassEnrolmentStatusForMock.UNKNOWN.toString()
        )

    /**
     * Defaults to ELIGIBLE's string, so a first load shows the user as eligible.
     */
    private fun getSotredEligibilityStatus(): String? =
        preferences?.getString(
            USER_SHARED_PREFERENCE_SECURPASS_MOCK_ELIGIBILITY_STATUS_KEY,
            SecurPassEligibilityStatus.ELIGIBLE.toString()
        )

    fun applyStoredStatus(storedEnrolmentStatus: String?, storedEligibilityStatus: String?) {
        // Both strings are parsed with fromName into a fresh status, and every flag below is
        // recomputed from it.
        val enrolmentStatus = SecurPassEnrolmentStatusForMock.fromName(storedEnrolmentStatus!!).enrolmentStatus
        val eligibilityStatus = SecurPassEligibilityStatus.fromName(storedEligibilityStatus!!)
        status = SecurPassStatus(enrolmentStatus, eligibilityStatus)
        isUndefined = status.eligibilityStatus == SecurPassEligibilityStatus.UNDEFINED
        hasCard = status.hasCard()
        hasPhoneNumber = status.hasPhoneNumber()
        // A stored UNDEFINED eligibility always leaves eligible false.
        eligible = status.isEligible() && !isUndefined
        // Usage is read here too, so load restores it along with the status.
        setUsageEnabled(readStoredUsage())
    }

    // phone number and card are both needed to be eligible to the SecurPass enrolment
    fun computeEligibilityStatus() =
        when {
            // Checks run top to bottom and the first match wins, so missing both is reported
            // before a single missing item. With both present but eligible false, the result falls
            // through to UNDEFINED.
            hasPhoneNumber && hasCard && eligible -> SecurPassEligibilityStatus.ELIGIBLE
            !hasPhoneNumber && !hasCard -> SecurPassEligibilityStatus.PHONE_NUMBER_AND_CARD_MISSING
            !hasPhoneNumber -> SecurPassEligibilityStatus.PHONE_NUMBER_IS_MISSING
            !hasCard -> SecurPassEligibilityStatus.CARD_IS_MISSING
            else -> SecurPassEligibilityStatus.UNDEFINED
        }

    // Method to set the enabled state
    fun setUsageEnabled(enabled: Boolean) {
        usageEnabled = enabled
    }

    override val isUsageEnabled: Boolean
        get() = usageEnabled

    override fun load() {
        // Status must be loaded before showStatus, so the view gets the stored values and not the
        // field defaults.
        loadStoredStatus()
        view.showStatus(status)
    }

    override fun setEnrolmentStatus(newStatus: SecurPassEnrolmentStatusForMock) {
        // Keeps the current eligibility and changes only the enrolment part. Nothing is saved.
        status = SecurPassStatus(newStatus.enrolmentStatus, status.eligibilityStatus)
    }

    /**
     * saves transaction types in shared prefs
     */
    override fun saveTransactionTypes(transactionTypes: List<MockSecurPassTransactionType>) {
        // A single commit writes both the usage flag and the label set. The set drops list order
        // and merges duplicate labels.
        preferences?.edit(commit = true) {
            putBoolean(USER_SHARED_PREFERENCE_SECURPASS_USAGE_KEY, isUsageEnabled)
            putStringSet(SECURPASS_MOCK_ONGOING_TRANSACTION_LIST, transactionTypes.map { it.label }.toSet())
        }
    }

    /**
     * used for switch to know when SecurPass must be activated or deactivated
     */
    override fun updateUsageEnabled(isEnabled: Boolean) {
        setUsageEnabled(isEnabled)
    }

    /**
     * can switch to undefined or false eligibility
     */
    override fun setEligibilityUndefined(isUndefined: Boolean) {
        // Clearing undefined forces phone and card true, clears eligible and unchecks the switch,
        // then computes eligibility from those flags.
        val newEligibilityStatus = if (!isUndefined) {
            hasPhoneNumber = true
            hasCard = true
            eligible = false
            view.showEligibleChecked(eligible)
            computeEligibilityStatus()
        } else {
            SecurPassEligibilityStatus.UNDEFINED
        }

        status = SecurPassStatus(status.enrolmentStatus, newEligibilityStatus)
    }

    companion object {
        /**
         * These keys are shared by the status, usage and transaction-list reads and writes above.
         * The usage default also covers a null preferences object.
         */
        private const val MOCK_SHARED_PREFERENCE_NAME = "USER_RECETTE_SHARED_PREFERENCE"
        private const val USER_SHARED_PREFERENCE_SECURPASS_USAGE_KEY = "SECURPASS_MOCK_USAGE_KEY"
        private const val USER_SHARED_PREFERENCE_SECURPASS_USAGE_DEFAULT_VALUE = false
        private const val USER_SHARED_PREFERENCE_SECURPASS_MOCK_ENROLMENT_STATUS_KEY = "SECURPASS_MOCK_ENROLMENT_STATUS_KEY"
        private const val USER_SHARED_PREFERENCE_SECURPASS_MOCK_ELIGIBILITY_STATUS_KEY = "SECURPASS_MOCK_ELIGIBILITY_STATUS_KEY"
        private const val SECURPASS_MOCK_ONGOING_TRANSACTION_LIST = "SECURPASS_MOCK_USAGE_LIST"
    }
}
