/*
 * Opens each screen of the SMS withdrawal flow from any Activity. Every function except the last
 * builds an explicit Intent for one target activity, copies the models that screen needs into it
 * as extras, and starts it with a null options Bundle. Extras are written through
 * SmsWithdrawalIntentHelper's member extensions, and display flags for the EULA screen come from
 * the SDK's intent extensions. Screens get data only through these extras, so each caller must
 * already hold every model it passes. The contact destination is resolved through NavigationRouter
 * by key rather than by naming an activity class.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.controller

import android.app.Activity
import android.content.Intent

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.controller.putActionButtonVisibility
import fr.lantabex.pulsar.sdk.ui.controller.putCheckBoxVisibility
import fr.lantabex.pulsar.sdk.ui.controller.putWarningVisibility
import fr.lantabex.pulsar.sdk.ui.controller.putWithdrawalValidationStepIndications
import fr.lantabex.pulsar.sdk.ui.controller.navigation.NavigationRouter
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalAccount
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalDetail
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalInit
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalQuestion
import fr.lantabex.pulsar.smswithdrawal.ui.creation.accountselection.SmsWithdrawalAccountSelectionActivity
import fr.lantabex.pulsar.smswithdrawal.ui.creation.amountselection.SmsWithdrawalAmountSelectionActivity
import fr.lantabex.pulsar.smswithdrawal.ui.creation.eulaagreement.SmsWithdrawalEulaAgreementActivity
import fr.lantabex.pulsar.smswithdrawal.ui.creation.receipt.SmsWithdrawalReceiptActivity
import fr.lantabex.pulsar.smswithdrawal.ui.creation.summary.SmsWithdrawalSummaryActivity
import fr.lantabex.pulsar.smswithdrawal.ui.detail.SmsWithdrawalDetailActivity
import fr.lantabex.pulsar.smswithdrawal.ui.eulavalidation.SmsWithdrawalEulaValidationActivity
import fr.lantabex.pulsar.smswithdrawal.ui.eulavalidation.SmsWithdrawalEulaValidationTypeEnum
import fr.lantabex.pulsar.smswithdrawal.ui.main.SmsWithdrawalMainActivity
import fr.lantabex.pulsar.smswithdrawal.ui.overview.SmsWithdrawalOverviewActivity
import fr.lantabex.pulsar.smswithdrawal.ui.password.SmsWithdrawalPasswordCreationActivity
import fr.lantabex.pulsar.smswithdrawal.ui.unavailable.SmsWithdrawalUnavailableActivity

/**
 * Entry point of the flow, which carries the withdrawal init data that the account selection and
 * receipt screens also receive.
 */
internal fun Activity.openMain(smsWithdrawalInit: SmsWithdrawalInit) {
    Intent(this, SmsWithdrawalMainActivity::class.java)
        .apply {
            // with() puts the helper object's extension functions in scope, and this@apply keeps
            // the Intent, not the helper, as their receiver.
            with(SmsWithdrawalIntentHelper) { this@apply.putWithdrawalInit(smsWithdrawalInit) }
            // If the main screen is already in the task, the screens above it are finished and it
            // is brought to the front, so returning to main does not stack a second copy.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        .let { startActivity(it, null) }
}

/**
 * With the default false, the overview opens in its normal mode, and callers pass true only for
 * display-only use.
 */
internal fun Activity.openOverview(isOnlyDisplayMode: Boolean = false) {
    Intent(this, SmsWithdrawalOverviewActivity::class.java)
        .apply { with(SmsWithdrawalIntentHelper) { this@apply.putOnlyDisplayMode(isOnlyDisplayMode) } }
        .let { startActivity(it, null) }
}

/**
 * Only the init data is passed, because the account is chosen on this screen and then forwarded to
 * amount selection.
 */
internal fun Activity.openAccountSelection(smsWithdrawalInit: SmsWithdrawalInit) {
    Intent(this, SmsWithdrawalAccountSelectionActivity::class.java)
        .apply { with(SmsWithdrawalIntentHelper) { this@apply.putWithdrawalInit(smsWithdrawalInit) } }
        .let { startActivity(it, null) }
}

/**
 * Amount selection needs both the init data and the account picked on the previous screen, and
 * each is written as its own extra.
 */
internal fun Activity.openAmountSelection(
    smsWithdrawalInit: SmsWithdrawalInit,
    smsWithdrawalAccount: SmsWithdrawalAccount
) {
    Intent(this, SmsWithdrawalAmountSelectionActivity::class.java)
        .apply {
            with(SmsWithdrawalIntentHelper) { this@apply.putWithdrawalInit(smsWithdrawalInit) }
            with(SmsWithdrawalIntentHelper) { this@apply.putSelectedAccount(smsWithdrawalAccount) }
        }
        .let { startActivity(it, null) }
}

/**
 * Starts the password screen with no extras.
 */
internal fun Activity.openPasswordCreation() {
    Intent(this, SmsWithdrawalPasswordCreationActivity::class.java).let { startActivity(it, null) }
}

/**
 * Both unavailable functions open the same activity, and only the feature status extra tells it
 * which case to show.
 */
internal fun Activity.openFeatureNotActivatedUnavailable() {
    Intent(this, SmsWithdrawalUnavailableActivity::class.java)
        .apply { with(SmsWithdrawalIntentHelper) { this@apply.putFeatureStatus(SmsWithdrawalFeatureStatus.FEATURE_NOT_ACTIVATE) } }
        .let { startActivity(it, null) }
}

/**
 * Same screen as above, here flagged with the user-not-eligible status.
 */
internal fun Activity.openUserNotEligibleUnavailable() {
    Intent(this, SmsWithdrawalUnavailableActivity::class.java)
        .apply { with(SmsWithdrawalIntentHelper) { this@apply.putFeatureStatus(SmsWithdrawalFeatureStatus.USER_NOT_ELIGIBLE) } }
        .let { startActivity(it, null) }
}

/**
 * The validation type defaults to Display, which is the read-only case.
 */
internal fun Activity.openEulaValidation(
    validationType: SmsWithdrawalEulaValidationTypeEnum = SmsWithdrawalEulaValidationTypeEnum.Display
) {
    Intent(this, SmsWithdrawalEulaValidationActivity::class.java)
        .apply {
            with(SmsWithdrawalIntentHelper) { this@apply.putEulaValidationType(validationType) }
            // Step indications are shown for every type except Display, for example false for
            // openEulaValidation() and true for openEulaValidation(Creation).
            putWithdrawalValidationStepIndications(validationType != SmsWithdrawalEulaValidationTypeEnum.Display)
            // The check box and action button are shown and the warning is hidden, the same flags
            // as in the creation variant below.
            putCheckBoxVisibility(true)
            putActionButtonVisibility(true)
            putWarningVisibility(false)
        }
        .let { startActivity(it, null) }
}

/**
 * Fixes the type to Creation and also passes the question, which openEulaValidation never puts in
 * the intent.
 */
internal fun Activity.openEulaValidationForCreation(
    smsWithdrawalQuestion: SmsWithdrawalQuestion
) {
    Intent(this, SmsWithdrawalEulaValidationActivity::class.java)
        .apply {
            with(SmsWithdrawalIntentHelper) { this@apply.putEulaValidationType(SmsWithdrawalEulaValidationTypeEnum.Creation) }
            with(SmsWithdrawalIntentHelper) { this@apply.putWithdrawalQuestion(smsWithdrawalQuestion) }
            // Always true here, since the type can only be Creation.
            putWithdrawalValidationStepIndications(true)
            putCheckBoxVisibility(true)
            putActionButtonVisibility(true)
            putWarningVisibility(false)
        }
        .let { startActivity(it, null) }
}

/**
 * Only the question is forwarded to the agreement screen.
 */
internal fun Activity.openEulaAgreement(smsWithdrawalQuestion: SmsWithdrawalQuestion) {
    Intent(this, SmsWithdrawalEulaAgreementActivity::class.java)
        .apply { with(SmsWithdrawalIntentHelper) { this@apply.putWithdrawalQuestion(smsWithdrawalQuestion) } }
        .let { startActivity(it, null) }
}

/**
 * The summary receives the account, phone number and question, but not the init data.
 */
internal fun Activity.openSummary(
    account: SmsWithdrawalAccount,
    phoneNumber: String,
    smsWithdrawalQuestion: SmsWithdrawalQuestion
) {
    Intent(this, SmsWithdrawalSummaryActivity::class.java)
        .apply {
            with(SmsWithdrawalIntentHelper) { this@apply.putSelectedAccount(account) }
            with(SmsWithdrawalIntentHelper) { this@apply.putPhoneNumber(phoneNumber) }
            with(SmsWithdrawalIntentHelper) { this@apply.putWithdrawalQuestion(smsWithdrawalQuestion) }
        }
        .let { startActivity(it, null) }
}

/**
 * The receipt receives the init data and phone number, but not the account or the question.
 */
internal fun Activity.openReceipt(smsWithdrawalInit: SmsWithdrawalInit, phoneNumber: String) {
    Intent(this, SmsWithdrawalReceiptActivity::class.java)
        .apply {
            with(SmsWithdrawalIntentHelper) { this@apply.putWithdrawalInit(smsWithdrawalInit) }
            with(SmsWithdrawalIntentHelper) { this@apply.putPhoneNumber(phoneNumber) }
        }
        .let { startActivity(it, null) }
}

/**
 * Only the detail model is passed.
 */
internal fun Activity.openDetail(smsWithdrawalDetail: SmsWithdrawalDetail) {
    Intent(this, SmsWithdrawalDetailActivity::class.java)
        .apply { with(SmsWithdrawalIntentHelper) { this@apply.putWithdrawalDetail(smsWithdrawalDetail) } }
        .let { startActivity(it, null) }
}

internal fun Activity.openContactAgenciesAndCashMachine(configuration: PulsarConfiguration) {
    // A new router is built from the given configuration on each call, and it resolves the target
    // from the key.
    NavigationRouter(configuration).navigate(this, NavigationKey.CONTACT_AGENCIES_AND_CASH_MACHINE)
}
