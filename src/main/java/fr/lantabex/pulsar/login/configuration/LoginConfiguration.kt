/*
 * Declares the login module for the Pulsar SDK, with a default on/off value per feature, its
 * parameter keys and a map from navigation keys to activities. It bundles them into one
 * ModuleConfiguration named "login". LOST_IDENTIFIER_MAIN and LOST_PASSWORD_MAIN both open
 * ForgotCredentialsActivity. Extension functions on PulsarConfiguration find this module by the
 * same name and read single feature flags through isFeatureEnabled. If the name changes here,
 * findLoginModule must change with it.
 */
package fr.lantabex.pulsar.login.configuration

import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.ui.forgotcredentials.ForgotCredentialsActivity
import fr.lantabex.pulsar.login.ui.forgotcredentials.securpass.ForgotPasswordWithSecurPassActivity
import fr.lantabex.pulsar.login.ui.home.assistance.AssistanceActivity
import fr.lantabex.pulsar.login.ui.home.legal.LegalActivity
import fr.lantabex.pulsar.login.ui.home.main.HomeActivity
import fr.lantabex.pulsar.login.ui.login.LoginActivity
import fr.lantabex.pulsar.login.ui.login.contactAdvisor.ContactAdvisorActivity
import fr.lantabex.pulsar.login.ui.onboarding.DpwForProtectedUsersWebviewActivity
import fr.lantabex.pulsar.login.ui.onboarding.OnBoardingActivity
import fr.lantabex.pulsar.login.ui.quickbalance.QuickBalanceActivity
import fr.lantabex.pulsar.login.ui.settings.password.PasswordRenewalActivity
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringResource

/**
 * Login module features with the default value
 */
private val featureDefaults = mapOf(
    LoginFeatures.USER_CAPACITIES to false,
    LoginFeatures.MAINTENANCE_MESSAGES to false,
    LoginFeatures.MAINTENANCE_MESSAGES_2 to false,
    LoginFeatures.LOST_IDENTIFIER to true,
    LoginFeatures.LOST_PASSWORD to true,
    LoginFeatures.BIOMETRY to true,
    LoginFeatures.PASSWORD_RENEWAL to true,
    LoginFeatures.LAST_CONNECT to true,
    LoginFeatures.THIRD_PARTY_PRODUCT to false,
    LoginFeatures.REQUIRE_BANK_SELECTION to false,
    LoginFeatures.AUTHENT_HAPTIC_FEEDBACK to true,
    LoginFeatures.REDIRECT_PROFESSIONAL_USERS to false,
    LoginFeatures.REDIRECT_PRIVATE_USERS to false,
    LoginFeatures.TUTORIAL to false,
    LoginFeatures.QUICK_BALANCE_TUTORIAL to false,
    LoginFeatures.LOST_PASSWORD_SECURPASS to true,
    LoginFeatures.IN_APP_UPDATE to false,
    LoginFeatures.USER_REPORT to false,
    LoginFeatures.SECURPASS_LOGIN to false,
    LoginFeatures.VIEW_OUTSTANDING to false,
    LoginFeatures.DISCONNECTED_USEFUL_NUMBERS to false,
    LoginFeatures.COACH_NOTIFICATIONS_TUTORIAL to false,
    LoginFeatures.GREEN_COACH_TUTORIAL to false,
    LoginFeatures.EI_PROFILE_IDENTIFICATION to false,
    LoginFeatures.FAST_AUTHENT to false,
    LoginFeatures.MODE_TEST_WITHOUT_ONBOARDING to false,
    LoginFeatures.PLUGAPP_TO_APP_PART_PRO to false,
    LoginFeatures.PISP_NATIVE to false
)

/**
 * Only the keys of the module's parameters are listed, with no default values, unlike
 * featureDefaults.
 */
private val loginParams = listOf(
    LoginParams.DISCONNECTED_USEFUL_NUMBERS_URL_KEY,
    LoginParams.DPW_FOR_PROTECTED_USERS,
    LoginParams.PROTECTED_USERS_URL_KEY,
    LoginParams.BUSINESS_PARTNER_VISUAL,
    LoginParams.DEFAULT_LIGHT_HOME_BACKGROUND,
    LoginParams.DEFAULT_DARK_HOME_BACKGROUND
)

/**
 * Maps the Pulsar navigation keys to the login module activities
 */
private val navigationTargets = mapOf(
    NavigationKey.LOGIN_AUTHENT to LoginActivity::class.java,
    NavigationKey.LOGIN_HOME to HomeActivity::class.java,
    NavigationKey.LOGIN_ONBOARDING to OnBoardingActivity::class.java,
    NavigationKey.LOGIN_NOT_MY_NUMBER to ContactAdvisorActivity::class.java,
    NavigationKey.LOGIN_PASSWORD_RENEWAL to PasswordRenewalActivity::class.java,
    NavigationKey.LOGIN_ASSISTANCE to AssistanceActivity::class.java,
    NavigationKey.LOGIN_LEGAL_INFO to LegalActivity::class.java,
    NavigationKey.LOST_IDENTIFIER_MAIN to ForgotCredentialsActivity::class.java,
    NavigationKey.LOST_PASSWORD_MAIN to ForgotCredentialsActivity::class.java,
    NavigationKey.RESET_PASSWORD_WITH_SECURPASS to ForgotPasswordWithSecurPassActivity::class.java,
    NavigationKey.DPW_FOR_PROTECTED_USERS to DpwForProtectedUsersWebviewActivity::class.java,
    NavigationKey.SETTINGS_ACCOUNT_AUGMENTED_SETTINGS_QUICK_BALANCE to QuickBalanceActivity::class.java
)

/**
 * Define the configuration of Pulsar Login Module
 */
private val moduleConfiguration = ModuleConfiguration(
    name = "login",
    label = stringResource(R.string.j3),
    features = featureDefaults,
    routes = navigationTargets,
    params = loginParams
)

/**
 * Returns the same instance on every call, since the top-level value is built once when this
 * file's class is initialized.
 */
fun getModuleConfiguration() = moduleConfiguration

/**
 * Retrieve the configuration for the login module
 */
fun PulsarConfiguration.findLoginModule(): ModuleConfiguration {
    // first throws NoSuchElementException when no module is named "login". If several are, the
    // earliest in the list wins.
    return modules.first {
        it.name == "login"
    }
}

/**
 * LAST_CONNECT defaults to true in featureDefaults, and the flag is read through the SDK's
 * isFeatureEnabled.
 */
fun PulsarConfiguration.isLastConnectEnabled(): Boolean = isFeatureEnabled(LoginFeatures.LAST_CONNECT)
/**
 * MODE_TEST_WITHOUT_ONBOARDING defaults to false in featureDefaults.
 */
fun PulsarConfiguration.isModeTestWithoutOnboarding(): Boolean =
    this.isFeatureEnabled(LoginFeatures.MODE_TEST_WITHOUT_ONBOARDING)

/**
 * PLUGAPP_TO_APP_PART_PRO defaults to false in featureDefaults.
 */
fun PulsarConfiguration.isPlugappToAppPartPro(): Boolean =
    this.isFeatureEnabled(LoginFeatures.PLUGAPP_TO_APP_PART_PRO)

/**
 * The login module's configuration, as [findLoginModule].
 */
fun PulsarConfiguration.loginConfiguration(): ModuleConfiguration = findLoginModule()

/**
 * APP_CHOOSER has no entry in featureDefaults, so its value comes only from what isFeatureEnabled
 * finds in the configuration.
 */
fun PulsarConfiguration.isAppChooserEnabled(): Boolean = isFeatureEnabled(LoginFeatures.APP_CHOOSER)

/**
 * AUGMENTED_QUICK_BALANCE also has no entry in featureDefaults, so it is read the same way as
 * APP_CHOOSER.
 */
fun PulsarConfiguration.isAugmentedQuickBalanceEnabled(): Boolean = isFeatureEnabled(LoginFeatures.AUGMENTED_QUICK_BALANCE)
