/*
 * Pairs of Intent extension functions write and read each value passed between SMS withdrawal
 * screens, and each pair shares one private key. The Parcelable getters and the Serializable
 * getter use the class-checked Bundle API from Android 13 and a safe cast before it. They throw
 * IllegalStateException when the extras, the key or a value of the right type is missing. The
 * phone, display-mode and EULA getters never throw. Instead they fall back to an empty string,
 * false, or code 0. A caller puts values on the Intent that starts a screen, and that screen reads
 * them back with the matching getter.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.controller

import android.content.Intent
import android.os.Build
import android.os.Parcelable

import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalAccount
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalDetail
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalInit
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalQuestion
import fr.lantabex.pulsar.smswithdrawal.ui.eulavalidation.SmsWithdrawalEulaValidationTypeEnum

/**
 * SMS withdrawal Intent extras.
 */
internal object SmsWithdrawalIntentHelper {

    /**
     * The keys are private, so an extra can only be written and read through its own put/get pair,
     * and each key is distinct so no two values overwrite each other.
     */
    private const val INTENT_WITHDRAWAL_INIT =
        "SMS_WITHDRAWAL_INTENT_WITHDRAWAL_INIT"
    private const val INTENT_SELECTED_ACCOUNT =
        "SMS_WITHDRAWAL_INTENT_SELECTED_ACCOUNT"
    private const val INTENT_WITHDRAWAL_QUESTION =
        "SMS_WITHDRAWAL_INTENT_WITHDRAWAL_QUESTION"
    private const val INTENT_DETAIL =
        "SMS_WITHDRAWAL_INTENT_WITHDRAWAL_DETAIL"
    private const val INTENT_FEATURE_STATUS =
        "SMS_WITHDRAWAL_INTENT_FEATURE_STATUS"
    private const val INTENT_MOBILE_NUMBER =
        "SMS_WITHDRAWAL_INTENT_PHONE_NUMBER"
    private const val INTENT_ONLY_DISPLAY_MODE =
        "SMS_WITHDRAWAL_INTENT_ONLY_DISPLAY_MODE"
    private const val INTENT_EULA_VALIDATION_NEEDED_MODE =
        "SMS_WITHDRAWAL_INTENT_EULA_VALIDATION_NEEDED"

    /**
     * Returning Nothing lets this sit on the right of ?: while the getters keep a non-null return
     * type.
     */
    private fun throwMissingArgument(): Nothing = throw IllegalStateException("Missing argument")

    /**
     * getExtras() is null when the Intent carries no extras. That case, like a missing key,
     * reaches throwMissingArgument.
     */
    fun Intent.getWithdrawalInit(): SmsWithdrawalInit = getExtras()?.let { extras ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The overload taking a class exists only from API 33 (TIRAMISU), where the untyped
            // one is deprecated, hence the version check.
            extras.getParcelable(INTENT_WITHDRAWAL_INIT, SmsWithdrawalInit::class.java)
        } else {
            // as? turns a value of another type into null, so it ends in the same
            // IllegalStateException instead of a ClassCastException.
            extras.getParcelable<Parcelable>(INTENT_WITHDRAWAL_INIT) as? SmsWithdrawalInit
        }
    } ?: throwMissingArgument()

    /**
     * This must be put on the Intent before the target screen starts, since getWithdrawalInit
     * there throws when it is missing.
     */
    fun Intent.putWithdrawalInit(withdrawalInit: SmsWithdrawalInit) {
        putExtra(INTENT_WITHDRAWAL_INIT, withdrawalInit)
    }

    fun Intent.getSelectedAccount(): SmsWithdrawalAccount = getExtras()?.let { extras ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            extras.getParcelable(INTENT_SELECTED_ACCOUNT, SmsWithdrawalAccount::class.java)
        } else {
            extras.getParcelable<Parcelable>(INTENT_SELECTED_ACCOUNT) as? SmsWithdrawalAccount
        }
    } ?: throwMissingArgument()

    fun Intent.putSelectedAccount(smsWithdrawalAccount: SmsWithdrawalAccount) {
        putExtra(INTENT_SELECTED_ACCOUNT, smsWithdrawalAccount)
    }

    fun Intent.getWithdrawalQuestion(): SmsWithdrawalQuestion = getExtras()?.let { extras ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            extras.getParcelable(INTENT_WITHDRAWAL_QUESTION, SmsWithdrawalQuestion::class.java)
        } else {
            extras.getParcelable<Parcelable>(INTENT_WITHDRAWAL_QUESTION) as? SmsWithdrawalQuestion
        }
    } ?: throwMissingArgument()

    fun Intent.putWithdrawalQuestion(smsWithdrawalQuestion: SmsWithdrawalQuestion) {
        putExtra(INTENT_WITHDRAWAL_QUESTION, smsWithdrawalQuestion)
    }

    fun Intent.getWithdrawalDetail(): SmsWithdrawalDetail = getExtras()?.let { extras ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            extras.getParcelable(INTENT_DETAIL, SmsWithdrawalDetail::class.java)
        } else {
            extras.getParcelable<Parcelable>(INTENT_DETAIL) as? SmsWithdrawalDetail
        }
    } ?: throwMissingArgument()

    fun Intent.putWithdrawalDetail(withdrawalDetail: SmsWithdrawalDetail) {
        putExtra(INTENT_DETAIL, withdrawalDetail)
    }

    /**
     * The enum is stored through putExtra(String, Serializable), so it is read back with
     * getSerializable rather than getParcelable, with the same API 33 split.
     */
    fun Intent.getFeatureStatus(): SmsWithdrawalFeatureStatus = getExtras()?.let { extras ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            extras.getSerializable(INTENT_FEATURE_STATUS, SmsWithdrawalFeatureStatus::class.java)
        } else {
            extras.getSerializable(INTENT_FEATURE_STATUS) as? SmsWithdrawalFeatureStatus
        }
    } ?: throwMissingArgument()

    fun Intent.putFeatureStatus(featureStatus: SmsWithdrawalFeatureStatus) {
        putExtra(INTENT_FEATURE_STATUS, featureStatus)
    }

    /**
     * Unlike the Parcelable getters, a missing phone number is no error, because a null extra
     * becomes an empty string.
     */
    fun Intent.getPhoneNumber(): String = getStringExtra(INTENT_MOBILE_NUMBER).orEmpty()

    fun Intent.putPhoneNumber(phoneNumber: String) {
        putExtra(INTENT_MOBILE_NUMBER, phoneNumber)
    }

    /**
     * This reads false when the extra was never put.
     */
    fun Intent.isOnlyDisplayMode(): Boolean = getBooleanExtra(INTENT_ONLY_DISPLAY_MODE, false)

    fun Intent.putOnlyDisplayMode(isOnlyDisplayMode: Boolean) {
        putExtra(INTENT_ONLY_DISPLAY_MODE, isOnlyDisplayMode)
    }

    /**
     * A missing extra reads as code 0, so fromCode(0) supplies the default type.
     */
    fun Intent.getEulaValidationType(): SmsWithdrawalEulaValidationTypeEnum =
        SmsWithdrawalEulaValidationTypeEnum.fromCode(getIntExtra(INTENT_EULA_VALIDATION_NEEDED_MODE, 0))

    fun Intent.putEulaValidationType(validationType: SmsWithdrawalEulaValidationTypeEnum) {
        // Only the Int code travels in the Intent, and getEulaValidationType rebuilds the enum
        // from it through fromCode, so each code has to map back to its own value.
        putExtra(INTENT_EULA_VALIDATION_NEEDED_MODE, validationType.code)
    }
}
