package fr.lantabex.pulsar.accounts.configuration

import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration

/**
 * The features of the accounts module; the host application turns them on (PulsarFeaturesInit,
 * brand setup), each is off otherwise.
 */
enum class AccountsFeatures {
    ACCOUNT_FEATURE_SWITCH_SYNTHESIS,
    ACCOUNT_FEATURE_TRANSACTION_LIST,
    ACCOUNT_FEATURE_TRANSACTION_DETAIL,
    ACCOUNT_FEATURE_RECATEGORIZATION,
    ACCOUNT_FEATURE_GLOBAL_OPERATION_DETAIL,
    ACCOUNT_FEATURE_TRANSFER_HOOK,
    ACCOUNT_FEATURE_CARD_HOOK,
    ACCOUNT_FEATURE_TRANSACTION_DETAIL_MAP,
    ACCOUNT_FEATURE_AGGREGATION,
    ACCOUNT_FEATURE_SINGLE_ACCOUNT_SEARCH,
    ACCOUNT_FEATURE_MULTI_ACCOUNT_SEARCH,
    ACCOUNT_FEATURE_PFM_SYNCHRONIZATION,
    ACCOUNT_FEATURE_CASDEN,
    DISPLAY_AUTHORIZED_OVERDRAFT_WHEN_ZERO,
    MULTIPLE_RECATEGORIZATION,
    CARD_COLLECTION_DETAIL,
    CONSENT_OPTIMIZATION_PAYMENT,
    ACTIVATION_OPTIMIZATION_PAYMENT,
    ACTIVATION_POSTPAYMENT,
    DOWNLOAD_TRANSACTION,
    DOWNLOAD_TRANSACTION_SAVINGS,
    TRANSACTION_DETAIL_ASSIGNMENT,
    TRANSACTION_DETAIL_TAGS,
    TRANSACTION_DETAIL_VAT,
    TRANSACTION_ORDERING,
    CATEGORY_COLOR,
    GLOBAL_CARD_PAYMENT,
    TRANSACTION_FLAG,
    PRO_ACCOUNT,
    SYNTHESIS_SSO_PFM
}

/**
 * The parameters of the accounts module, set by the host application.
 */
enum class AccountsParams {
    OPTIMIZATION_PAYMENT_URL_KEY
}

/**
 * The REST paths of the module: BAPI ones under the resource server's context root, the personal
 * finance (PFM) ones likewise; TRANSACTIONS_CATEGORIZATION takes the transaction id.
 */
fun accountsUrls(): Array<Pair<Enum<*>, String>> = arrayOf(
    AccountsUrls.ACCOUNTS to "/accounts/v1/accounts",
    AccountsUrls.SYNTHESIS to "/accounts/v1/synthesis",
    AccountsUrls.TRANSACTIONS to "/pfm/v1/transactions",
    AccountsUrls.TRANSACTIONS_CATEGORIZATION to "/pfm/v1/transactions/%d",
    AccountsUrls.TRANSACTIONS_SUGGESTIONS to "/pfm/v1/suggestions",
    AccountsUrls.ORGANIZATIONS to "/pfm/v1/organizations",
    AccountsUrls.CATEGORIES to "/pfm/v1/categories",
    AccountsUrls.PFM_SYNCHRONIZATION to "/user/v1/users/pfmSynchronizations",
    AccountsUrls.USER_REALMS to "/user/v1/users/realms",
    AccountsUrls.SYNC_REALMS to "/pfm/v1/realms",
    AccountsUrls.PERSON_ORGANISATION_RELATIONSHIPS to "/person/v1/personOrganisationRelationships"
)

/**
 * The configuration of the "accounts" module; throws NoSuchElementException when the host did
 * not configure it.
 */
fun PulsarConfiguration.accountsConfiguration(): ModuleConfiguration = modules.first { it.name == "accounts" }

fun PulsarConfiguration.findAccountsModule(): ModuleConfiguration = accountsConfiguration()

private fun PulsarConfiguration.isAccountsFeatureEnabled(feature: AccountsFeatures) =
    modules.firstOrNull { it.name == "accounts" }?.isFeatureEnabled(feature) ?: false

/** True once a user has signed in (the SDK knows its subscriber id). */
fun PulsarConfiguration.isLoggedIn(): Boolean = user.id.isNotEmpty()

fun isProAccountEnabled(configuration: PulsarConfiguration): Boolean =
    configuration.isAccountsFeatureEnabled(AccountsFeatures.PRO_ACCOUNT)

/** The synthesis opens the PFM by single sign-on. */
fun synthesisSsoPfm(configuration: PulsarConfiguration): Boolean =
    configuration.isAccountsFeatureEnabled(AccountsFeatures.SYNTHESIS_SSO_PFM)

fun PulsarConfiguration.isCategoryColorEnabled(): Boolean = isAccountsFeatureEnabled(AccountsFeatures.CATEGORY_COLOR)

fun PulsarConfiguration.isGlobalCardPaymentEnabled(): Boolean =
    isAccountsFeatureEnabled(AccountsFeatures.GLOBAL_CARD_PAYMENT)

fun PulsarConfiguration.isTransactionFlagEnabled(): Boolean = isAccountsFeatureEnabled(AccountsFeatures.TRANSACTION_FLAG)

fun PulsarConfiguration.isVatEnabled(): Boolean = isAccountsFeatureEnabled(AccountsFeatures.TRANSACTION_DETAIL_VAT)
