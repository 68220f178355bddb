/*
 * Resolves navigation keys and navigation paths to intents for activity classes named only by
 * string, so that screens of modules that are not compiled in can still be referenced here. Two
 * private tables map keys and string-resource paths to class names, and several path entries reuse
 * a key entry so that both lead to the same screen. NavigationRouter first asks the configured
 * modules for a route, falls back to the key table, then adds the key name and the caller's
 * parameters to the intent. navigate and navigateForResult both build their intent through
 * intentFor and differ only in how the activity is started. An unknown key or path throws
 * IllegalArgumentException while the intent is built, before anything is started.
 */
package fr.lantabex.pulsar.sdk.ui.controller.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.StringRes
import fr.lantabex.pulsar.sdk.R
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationParameters

/**
 * The screens of the navigation keys that no configured module routes, by class name, so that a
 * module that is not in the build yet breaks nothing here.
 */
private val keyActivities: Map<NavigationKey, String> = mapOf(
    NavigationKey.ACCOUNTS_SYNTHESIS to "fr.lantabex.pulsar.accounts.ui.account.AccountListActivity",
    NavigationKey.ACCOUNTS_RIB_IBAN to "com.melmelin.android.mobilebanking.features.documents.rice.ARiceDetail",
    NavigationKey.ACCOUNTS_DEEPLINK_AGGREGATION to "fr.lantabex.pulsar.accounts.ui.aggregation.onboarding.AggregationOnboardingActivity",
    NavigationKey.CARDS_MANAGE to "fr.lantabex.pulsar.cards.ui.manage.CardManageActivity",
    NavigationKey.CARDS_DOUBT_REMOVAL to "fr.lantabex.pulsar.cards.ui.fraudalert.doubtremoval.CardDoubtRemovalActivity",
    NavigationKey.TRANSFER_MAIN to "fr.lantabex.pulsar.transfer.ui.main.TransferMainActivity",
    NavigationKey.TRANSFER_NEW_PAYEE to "fr.lantabex.pulsar.transfer.ui.newpayee.NewPayeeActivity",
    NavigationKey.TRANSFER_PAYLIB_ENROLLMENT to "fr.lantabex.pulsar.transfer.ui.ptopaccountsettings.TransferPtoPAccountSettingsActivity",
    NavigationKey.COMING_SOON to "fr.lantabex.pulsar.sdk.ui.comingsoon.ComingSoonActivity",
    NavigationKey.CONTACT_APPOINTMENT_BOOKING to "fr.lantabex.pulsar.contactred.ui.appointment.ContactAppointmentActivity",
    NavigationKey.CONTACT_MAILBOX to "fr.lantabex.pulsar.contactred.ui.msi.main.MsiMainActivity",
    NavigationKey.CONTACT_MAIL_TO to "fr.lantabex.pulsar.contactred.ui.msi.main.MsiMainActivity",
    NavigationKey.DEV_HISTORICAL_SAMPLE to "fr.lantabex.pulsar.contactred.presentation.sample.GetMsiInfoSampleActivity",
    NavigationKey.DOCS_DIGITAL to "fr.lantabex.pulsar.edocumentsred.ui.edocumentsfiles.documents.DocumentsMainActivity",
    NavigationKey.DOCS_E_DOCS_ENROLMENT to "fr.lantabex.pulsar.sdk.ui.comingsoon.ComingSoonActivity",
    NavigationKey.DOCS_IBAN_LIST to "fr.lantabex.pulsar.edocumentsred.ui.ribiban.RibIbanMainActivity",
    NavigationKey.DOCS_MAIN to "fr.lantabex.pulsar.edocumentsred.ui.main.EdocumentsHubActivity",
    NavigationKey.DPW_FOR_PROTECTED_USERS to "fr.lantabex.pulsar.login.ui.onboarding.DpwForProtectedUsersWebviewActivity",
    NavigationKey.INTERNATIONAL_OPTION_MAIN to "fr.lantabex.pulsar.internationaloptionred.ui.main.InternationalOptionMainActivity",
    NavigationKey.LOGIN_ASSISTANCE to "fr.lantabex.pulsar.login.ui.home.assistance.AssistanceActivity",
    NavigationKey.LOGIN_AUTHENT to "fr.lantabex.pulsar.login.ui.login.LoginActivity",
    NavigationKey.LOGIN_HOME to "fr.lantabex.pulsar.login.ui.home.main.HomeActivity",
    NavigationKey.LOGIN_LEGAL_INFO to "fr.lantabex.pulsar.login.ui.home.legal.LegalActivity",
    NavigationKey.LOGIN_NOT_MY_NUMBER to "fr.lantabex.pulsar.login.ui.login.contactAdvisor.ContactAdvisorActivity",
    NavigationKey.LOGIN_ONBOARDING to "fr.lantabex.pulsar.login.ui.onboarding.OnBoardingActivity",
    NavigationKey.LOGIN_PASSWORD_RENEWAL to "fr.lantabex.pulsar.login.ui.login.changepassword.ChangePasswordActivity",
    NavigationKey.LOGIN_STARTUP to "fr.lantabex.pulsar.login.ui.startup.StartupActivity",
    NavigationKey.LOST_IDENTIFIER_MAIN to "fr.lantabex.pulsar.login.ui.forgotcredentials.ForgotCredentialsActivity",
    NavigationKey.LOST_PASSWORD_MAIN to "fr.lantabex.pulsar.login.ui.forgotcredentials.ForgotCredentialsActivity",
    NavigationKey.RESET_PASSWORD_WITH_SECURPASS to "fr.lantabex.pulsar.login.ui.forgotcredentials.securpass.ForgotPasswordWithSecurPassActivity",
    NavigationKey.SECURPASS_HOME to "com.melmelin.android.mobilebanking.activities.cloudcard.ACloudCardSettings",
    NavigationKey.WITHDRAW_MAIN to "fr.lantabex.pulsar.smswithdrawal.ui.overview.SmsWithdrawalOverviewActivity",
    NavigationKey.INSURANCES_MAIN to "fr.lantabex.pulsar.insurancesred.ui.main.InsurancesMainActivity",
    NavigationKey.INSURANCES_MAIN_SIMULATIONS to "fr.lantabex.pulsar.insurancesred.ui.main.InsurancesMainActivity",
    NavigationKey.INSURANCES_SIMULATIONS_HUB to "fr.lantabex.pulsar.insurancesred.ui.simulation.InsurancesSimulationsSimulatorsActivity",
    NavigationKey.PROFILE_MAIN to "fr.lantabex.pulsar.profile.ui.main.UserProfileActivity",
    NavigationKey.PROFILE_UPDATE_PHONE to "fr.lantabex.pulsar.profile.ui.main.UserProfileActivity",
    NavigationKey.PROFILE_UPDATE_EMAIL to "fr.lantabex.pulsar.profile.ui.main.UserProfileActivity",
    NavigationKey.CONTACT_MAIN to "fr.lantabex.pulsar.contact.ui.main.ContactMainActivity",
    NavigationKey.CONTACT_AGENCY_DETAIL to "fr.lantabex.pulsar.contact.ui.agency.ContactAgencyDetailActivity",
    NavigationKey.CONTACT_REPORT_BUG_SEND to "fr.lantabex.pulsar.contact.ui.reportbug.send.ReportBugSendActivity",
    NavigationKey.CONTACT_USEFUL_NUMBERS to "fr.lantabex.pulsar.contact.ui.usefulnumbers.UsefulNumbersWebViewActivity",
    NavigationKey.CONTACT_FREQUENTLY_ASKED_QUESTIONS to "com.melmelin.android.mobilebanking.activities.info.AInfo",
    NavigationKey.CONTACT_SUPPORT_AND_BLOCKING_PRO to "com.melmelin.android.mobilebanking.features.opposition.AOpposition",
    NavigationKey.CONTACT_AGENCIES_AND_CASH_MACHINE to "com.melmelin.android.mobilebanking.activities.agence.AAgences",
    NavigationKey.SETTINGS_MAIN to "fr.lantabex.pulsar.login.ui.settings.SettingsActivity",
    NavigationKey.SETTINGS_ACCOUNT_AUGMENTED_SETTINGS_QUICK_BALANCE to "fr.lantabex.pulsar.login.ui.quickbalance.QuickBalanceActivity",
    NavigationKey.COACH_MAIN to "fr.lantabex.pulsar.sdk.ui.comingsoon.ComingSoonActivity",
    NavigationKey.COACH_NOTIFICATIONS to "fr.lantabex.pulsar.coach.ui.notifications.main.CoachNotificationsMainActivity",
    NavigationKey.MY_REQUESTS_NOTIFICATION_REDIRECTION to "fr.lantabex.pulsar.subscriptionmanagement.ui.myrequests.showmore.MyRequestsShowMoreActivity"
)

/**
 * The screens of the navigation paths (R.string.navigation_path_*), by class name likewise.
 */
private val pathActivities: Map<Int, String> = mapOf(
    R.string.navigation_path_account to keyActivities.getValue(NavigationKey.ACCOUNTS_SYNTHESIS),
    R.string.navigation_path_card to keyActivities.getValue(NavigationKey.CARDS_MANAGE),
    R.string.navigation_path_transfer to keyActivities.getValue(NavigationKey.TRANSFER_MAIN),
    R.string.navigation_path_startup to keyActivities.getValue(NavigationKey.LOGIN_STARTUP),
    R.string.navigation_path_on_boarding to keyActivities.getValue(NavigationKey.LOGIN_ONBOARDING),
    R.string.navigation_path_securpass to keyActivities.getValue(NavigationKey.SECURPASS_HOME),
    R.string.navigation_path_webview to "fr.lantabex.pulsar.sdk.ui.webview.GenericWebViewActivity",
    R.string.navigation_path_securpass_enrolment to "com.melmelin.android.mobilebanking.activities.cloudcard.ACloudCardInterstitial",
    R.string.navigation_path_securpass_contact_advisor to "fr.lantabex.pulsar.securpass.ui.call.ContactAdvisorActivity",
    R.string.navigation_path_securpass_transfer to "fr.lantabex.pulsar.securpass.ui.transfer.TransferSecurpassActivity",
    R.string.navigation_path_securpass_interstitial to "fr.lantabex.pulsar.securpass.ui.interstitial.InterstitialActivity",
    R.string.navigation_path_developer_menu to "com.melmelin.android.mobilebanking.features.tools.AToolsDashboard"
)

/**
 * The intent that opens the screen of [path]; throws IllegalArgumentException for a path without
 * one.
 */
fun Context.navigationPathIntent(@StringRes path: Int): Intent =
    Intent().setClassName(this, pathActivities[path] ?: throw IllegalArgumentException("No screen for ${getString(path)}"))

/**
 * Opens the screen of a [NavigationKey]: the activity that a configured module routes the key to,
 * else the SDK's own table of module screens. The key travels in the EXTRA_NAVIGATION_KEY extra.
 */
class NavigationRouter(val configuration: PulsarConfiguration) {

    // Builds the intent without starting it, so the same intent serves both navigate and
    // navigateForResult; a module route always takes precedence over the fallback table, and a key
    // found in neither throws.
    fun intentFor(context: Context, key: NavigationKey, parameters: NavigationParameters? = null): Intent {
        // firstNotNullOfOrNull walks configuration.modules in list order and stops at the first
        // module whose routes map holds the key. If two modules route the same key, the earlier
        // one in the list wins. A null result means no module routes the key.
        val routed = configuration.modules.firstNotNullOfOrNull { it.routes[key] }
        // A routed class is referenced directly. Otherwise setClassName only records the name from
        // keyActivities and does not check that the class exists, so an activity missing from the
        // build is only detected when the intent is started.
        val intent = if (routed != null) Intent(context, routed)
        else Intent().setClassName(context, keyActivities[key] ?: throw IllegalArgumentException("No screen for $key"))
        // The key extra is written before the parameters, so the parameters can add to the intent
        // but never replace how it was resolved.
        return intent.apply {
            // The key travels as its name string. In the fallback table CONTACT_MAILBOX and
            // CONTACT_MAIL_TO open the same activity, and this extra is the only thing that tells
            // that screen which of the two keys opened it.
            putExtra(EXTRA_NAVIGATION_KEY, key.name)
            // With null parameters the intent carries only its component and the key extra.
            parameters?.let { p ->
                addFlags(p.flags)
                // putExtras copies the bundle's entries into the intent's top-level extras, after
                // the key was written, so a bundle entry named EXTRA_NAVIGATION_KEY would
                // overwrite it. DeepLinkNavigationProvider nests its link parameters under one
                // inner bundle, so those arrive as a single nested extra rather than as separate
                // top-level ones.
                p.bundle?.let { putExtras(it) }
            }
        }
    }

    /**
     * From outside a screen (a push, the application), the screen opens in a new task.
     */
    fun navigate(context: Context, key: NavigationKey, parameters: NavigationParameters? = null) {
        // Any flags from the parameters are already on the intent; the line below can only add to
        // them.
        val intent = intentFor(context, key, parameters)
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application. When the context is an Activity, the new screen opens
        // in that activity's task instead.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // When the class name comes from the fallback table and that class is not in the build,
        // this call throws ActivityNotFoundException.
        context.startActivity(intent)
    }

    /** Opens the screen of [key] through [launcher], so that the caller hears its result. */
    fun navigateForResult(context: Context, key: NavigationKey, launcher: ActivityResultLauncher<Intent>, parameters: NavigationParameters? = null) =
        launcher.launch(intentFor(context, key, parameters))

    // The companion is public so that the opened screens can read the key back under the same
    // constant.
    companion object {
        // Changing this value breaks every screen that reads the key by this name.
        const val EXTRA_NAVIGATION_KEY = "EXTRA_NAVIGATION_KEY"
    }
}
