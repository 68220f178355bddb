/*
 * Resolves an incoming deep-link id plus its key/value params to a navigation destination, and
 * reads the deep-link bundle carried in an Intent's extras. Each constant pairs an id with a
 * NavigationKey and optional required params. Several constants share one id and differ only by
 * params, so findMatchingDeepLink keeps every constant whose params are all present and picks the
 * one with the most params. The companion's intent helpers work on two extras:
 * "EXTRA_DEEPLINK_BUNDLE", which is read as a BaseBundle, and "EXTRA_NAVIGATION_KEY", which is
 * only removed here. Call getDeepLinkParam before clearDeepLinkExtras, because once the extras are
 * cleared every read on that intent returns an empty string.
 */
package fr.lantabex.pulsar.sdk.ui.deeplink

import android.content.Intent
import android.os.BaseBundle
import android.os.Build
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orZero
import timber.log.Timber

/**
 * id is not unique across constants. params lists the pairs an incoming link must contain for this
 * constant to match, and null means no pairs are required. Matching uses Pair equality, so key and
 * value must both match exactly, including case.
 */
enum class DeepLink(
    val id: String,
    val key: NavigationKey,
    val params: List<Pair<String, String>>? = null
) {
    REPORT_BUG(
        id = "ad.dpn.link.reportbug",
        key = NavigationKey.CONTACT_REPORT_BUG_CONFIRM_SEND
    ),
    CARDS(
        id = "ad.dpn.link.card",
        key = NavigationKey.CARDS_MANAGE
    ),
    CARDS_THRESHOLDS(
        id = "ad.dpn.link.cardLimits",
        key = NavigationKey.CARDS_THRESHOLDS
    ),
    ACCOUNT(
        id = "ad.dpn.link.account",
        key = NavigationKey.ACCOUNTS_SYNTHESIS
    ),
    ACCOUNT_TRADING(
        id = "ad.dpn.link.OIC",
        key = NavigationKey.ACCOUNTS_TRADING
    ),
    ACCOUNT_AGGREGATION(
        id = "ad.dpn.link.account.aggregation",
        key = NavigationKey.ACCOUNTS_DEEPLINK_AGGREGATION
    ),
    ACCOUNT_ADVANCED_SEARCH(
        id = "ad.dpn.link.account.advancedsearch",
        key = NavigationKey.ACCOUNTS_ADVANCED_SEARCH
    ),
    ACCOUNT_PROMO_SAD(
        id = "ad.dpn.link.souscrire.conso.depassement",
        key = NavigationKey.ACCOUNTS_PROMO_SAD
    ),
    TRANSFER_MAIN(
        id = "ad.dpn.link.transfer",
        key = NavigationKey.TRANSFER_MAIN
    ),
    TRANSFER_PAYEE(
        id = "ad.dpn.link.tranfer.createpayee",
        key = NavigationKey.TRANSFER_NEW_PAYEE
    ),
    TRANSFER_PAYLIB(
        id = "ad.dpn.link.transfer.paylib",
        key = NavigationKey.TRANSFER_PAYLIB_ENROLLMENT
    ),
    TRANSFER_TRANSFERWISE(
        id = "ad.dpn.link.transfer.transferwise",
        key = NavigationKey.TRANSFER_TRANSFERWISE
    ),
    PROFILE_MAIN(
        id = "ad.dpn.link.majco",
        key = NavigationKey.PROFILE_MAIN
    ),

    /**
     * Shares PROFILE_MAIN's id and key, and only the required params differ. An incoming
     * "ad.dpn.link.majco" with typecode=email matches both PROFILE_MAIN (0 params) and this
     * constant (1 param), and this one wins. The referenced constant must be declared above,
     * because enum entries are built in declaration order.
     */
    PROFILE_EMAIL_MAIN(
        id = PROFILE_MAIN.id,
        key = PROFILE_MAIN.key,
        params = listOf("typecode" to "email")
    ),
    PROFILE_PHONE_NUMBER_MAIN(
        id = PROFILE_MAIN.id,
        key = PROFILE_MAIN.key,
        params = listOf("typecode" to "mobile")
    ),
    PROFILE_OFFERS_MAIN(
        id = PROFILE_MAIN.id,
        key = PROFILE_MAIN.key,
        params = listOf("typecode" to "offers")
    ),
    APPOINTMENT(
        id = "ad.dpn.link.appointment",
        key = NavigationKey.CONTACT_APPOINTMENT_BOOKING
    ),
    SUBSCRIPTION_CZEN(
        id = "ad.dpn.link.souscrire.czen",
        key = NavigationKey.SUBSCRIPTION_CZEN
    ),
    SUBSCRIPTION_CREDIT_CONSO_SIMULATOR(
        id = "ad.dpn.link.souscrire.conso.potentiel",
        key = NavigationKey.SUBSCRIPTION_CREDIT_CONSO_SIMULATOR
    ),
    /**
     * Has no params, so any link with this id matches it. It is the fallback when no more specific
     * constant below matches.
     */
    CREDIT_SUBSCRIPTION_SIMULATORS_HUB(
        id = "ad.dpn.link.credit.simulators.hub",
        key = NavigationKey.SUBSCRIPTION_MAIN
    ),
    /**
     * Uses the same literal id as the hub above. With typecode=credit the match scores 1 against
     * 0, so SUBSCRIPTION_MANAGEMENT_MAIN is chosen over SUBSCRIPTION_MAIN.
     */
    CREDIT_SUBSCRIPTION_MANAGEMENT_SIMULATORS_HUB(
        id = "ad.dpn.link.credit.simulators.hub",
        key = NavigationKey.SUBSCRIPTION_MANAGEMENT_MAIN,
        params = listOf("typecode" to "credit")
    ),
    CREDIT_SUBSCRIPTION_SIMULATOR_CASH(
        id = CREDIT_SUBSCRIPTION_SIMULATORS_HUB.id,
        key = NavigationKey.SUBSCRIPTION_CREDIT_CASH_LOAN,
        params = listOf("typecode" to "tresorerie")
    ),
    /**
     * With typecode=auto under the credit hub id, both the hub (0 params) and this constant (1
     * param) match, so this one wins. The insurance constant that also uses typecode=auto never
     * competes with it, because ids are compared first.
     */
    CREDIT_SUBSCRIPTION_SIMULATOR_CAR(
        id = CREDIT_SUBSCRIPTION_SIMULATORS_HUB.id,
        key = NavigationKey.SUBSCRIPTION_CREDIT_CAR_LOAN,
        params = listOf("typecode" to "auto")
    ),
    CREDIT_SUBSCRIPTION_SIMULATOR_WORK(
        id = CREDIT_SUBSCRIPTION_SIMULATORS_HUB.id,
        key = NavigationKey.SUBSCRIPTION_CREDIT_WORK_LOAN,
        params = listOf("typecode" to "travaux")
    ),
    CREDIT_SUBSCRIPTION_SIMULATOR_HOUSE(
        id = CREDIT_SUBSCRIPTION_SIMULATORS_HUB.id,
        key = NavigationKey.SUBSCRIPTION_CREDIT_REAL_ESTATE_LOAN,
        params = listOf("typecode" to "immo")
    ),
    CREDIT_SUBSCRIPTION_SIMULATOR_STUDENT(
        id = CREDIT_SUBSCRIPTION_SIMULATORS_HUB.id,
        key = NavigationKey.SUBSCRIPTION_CREDIT_STUDENT_LOAN,
        params = listOf("typecode" to "etudiant")
    ),
    CREDIT_SUBSCRIPTION_SIMULATOR_GREEN_CAR(
        id = CREDIT_SUBSCRIPTION_SIMULATORS_HUB.id,
        key = NavigationKey.SUBSCRIPTION_CREDIT_GREEN_CAR_LOAN,
        params = listOf("typecode" to "autoGreen")
    ),
    /**
     * Every constant with this id requires a typecode. A link with this id and no params therefore
     * matches nothing, so resolution returns null and logs an error.
     */
    SAVING_SUBSCRIPTION_MANAGEMENT_SIMULATOR_HUB(
        id = "ad.dpn.link.saving.simulators.hub",
        key = NavigationKey.SUBSCRIPTION_MANAGEMENT_MAIN,
        params = listOf("typecode" to "saving")
    ),
    /**
     * Routes to the same key as the hub and is told apart only by its params. The receiving screen
     * has to read typecode itself to tell livreta from ldds.
     */
    SAVING_SUBSCRIPTION_MANAGEMENT_SIMULATOR_LIVRET_A(
        id = SAVING_SUBSCRIPTION_MANAGEMENT_SIMULATOR_HUB.id,
        key = NavigationKey.SUBSCRIPTION_MANAGEMENT_MAIN,
        params = listOf("typecode" to "livreta")
    ),
    SAVING_SUBSCRIPTION_MANAGEMENT_SIMULATOR_LDDS(
        id = SAVING_SUBSCRIPTION_MANAGEMENT_SIMULATOR_HUB.id,
        key = NavigationKey.SUBSCRIPTION_MANAGEMENT_MAIN,
        params = listOf("typecode" to "ldds")
    ),
    /**
     * As with the saving hub, this id has no param-free constant, so the link must carry a
     * typecode in order to resolve.
     */
    ACCOUNT_PAYMENT_METHOD_SUBSCRIPTION_MANAGEMENT_SIMULATOR_HUB(
        id = "ad.dpn.link.account.payment.simulators.hub",
        key = NavigationKey.SUBSCRIPTION_MANAGEMENT_MAIN,
        params = listOf("typecode" to "accountpaymentmethod")
    ),
    ACCOUNT_PAYMENT_METHOD_SUBSCRIPTION_MANAGEMENT_SIMULATOR_FAMILY(
        id = ACCOUNT_PAYMENT_METHOD_SUBSCRIPTION_MANAGEMENT_SIMULATOR_HUB.id,
        key = NavigationKey.SUBSCRIPTION_MANAGEMENT_MAIN,
        params = listOf("typecode" to "famille")
    ),
    ACCOUNT_PAYMENT_METHOD_SUBSCRIPTION_MANAGEMENT_SIMULATOR_CRISTALE(
        id = ACCOUNT_PAYMENT_METHOD_SUBSCRIPTION_MANAGEMENT_SIMULATOR_HUB.id,
        key = NavigationKey.SUBSCRIPTION_MANAGEMENT_MAIN,
        params = listOf("typecode" to "cristale")
    ),
    ACCOUNT_PAYMENT_METHOD_SUBSCRIPTION_MANAGEMENT_SIMULATOR_FACILIPOP(
        id = ACCOUNT_PAYMENT_METHOD_SUBSCRIPTION_MANAGEMENT_SIMULATOR_HUB.id,
        key = NavigationKey.SUBSCRIPTION_MANAGEMENT_MAIN,
        params = listOf("typecode" to "facilipop")
    ),
    /**
     * Keyed by "tab" rather than "typecode". A link with this id and no tab pair resolves to
     * nothing.
     */
    ACCOUNT_MY_REQUEST_HUB(
        id = "ad.dpn.link.myrequest.hub",
        key = NavigationKey.SUBSCRIPTION_MANAGEMENT_MAIN,
        params = listOf("tab" to "mesdemandes")
    ),
    SMART_WITHDRAWAL(
        id = "ad.dpn.link.cardlesswithdrawal",
        key = NavigationKey.WITHDRAW_MAIN
    ),
    INSURANCES_CONTRACTS(
        id = "ad.dpn.link.insurance",
        key = NavigationKey.INSURANCES_MAIN
    ),
    /**
     * Shares INSURANCES_CONTRACTS' id. With tab=simulations this constant wins (1 param against
     * 0); without it the contracts screen is used.
     */
    INSURANCES_SIMULATIONS(
        id = INSURANCES_CONTRACTS.id,
        key = NavigationKey.INSURANCES_MAIN_SIMULATIONS,
        params = listOf("tab" to "simulations")
    ),
    /**
     * Has its own id but still requires tab=simulations, so this id with no params resolves to
     * null.
     */
    INSURANCES_SIMULATIONS_OLD(
        id = "ad.dpn.link.insurance.simu",
        key = NavigationKey.INSURANCES_MAIN_SIMULATIONS,
        params = listOf("tab" to "simulations")
    ),
    INSURANCES_SUBSCRIPTION_SIMULATORS_HUB(
        id = "ad.dpn.link.insurance.simulators.hub",
        key = NavigationKey.INSURANCES_SIMULATIONS_HUB
    ),
    /**
     * Shares the insurance hub id. If a link carries both typecode=insurance and typecode=auto,
     * this constant and INSURANCES_SUBSCRIPTION_SIMULATOR_AUTO tie at 1 param, and this one wins
     * because it is declared first.
     */
    INSURANCES_SUBSCRIPTION_MANAGEMENT_SIMULATORS_HUB(
        id = "ad.dpn.link.insurance.simulators.hub",
        key = NavigationKey.SUBSCRIPTION_MANAGEMENT_MAIN,
        params = listOf("typecode" to "insurance")
    ),
    INSURANCES_SUBSCRIPTION_SIMULATOR_AUTO(
        id = INSURANCES_SUBSCRIPTION_SIMULATORS_HUB.id,
        key = NavigationKey.SUBSCRIPTION_INSURANCE_CAR,
        params = listOf("typecode" to "auto")
    ),
    INSURANCES_SUBSCRIPTION_SIMULATOR_MOTORCYCLE(
        id = INSURANCES_SUBSCRIPTION_SIMULATORS_HUB.id,
        key = NavigationKey.SUBSCRIPTION_INSURANCE_MOTORCYCLE,
        params = listOf("typecode" to "deuxroues")
    ),
    INSURANCES_SUBSCRIPTION_SIMULATOR_HOUSE(
        id = INSURANCES_SUBSCRIPTION_SIMULATORS_HUB.id,
        key = NavigationKey.SUBSCRIPTION_INSURANCE_HOUSE,
        params = listOf("typecode" to "mrh")
    ),

    DOCUMENTS(
        id = "ad.dpn.link.document",
        key = NavigationKey.DOCS_MAIN
    ),
    IBAN(
        id = "ad.dpn.link.iban",
        key = NavigationKey.DOCS_IBAN_LIST
    ),
    SETTINGS(
        id = "ad.dpn.link.setting",
        key = NavigationKey.SETTINGS_MAIN
    ),
    SECURPASS(
        id = "ad.dpn.link.cloudcard",
        key = NavigationKey.SECURPASS_HOME
    ),
    QUICK_BALANCE(
        id = "ad.dpn.link.quickbalance",
        key = NavigationKey.SETTINGS_ACCOUNT_AUGMENTED_SETTINGS_QUICK_BALANCE
    ),
    COACH(
        id = "ad.dpn.link.coach",
        key = NavigationKey.COACH_MAIN
    ),
    COACH_NOTIFICATIONS(
        id = "ad.dpn.link.coach.notifications",
        key = NavigationKey.COACH_NOTIFICATIONS
    ),
    CONTACT_MAIN(
        id = "ad.dpn.link.contactmain",
        key = NavigationKey.CONTACT_MAIN
    ),
    ADVISOR(
        id = "ad.dpn.link.advisor",
        key = NavigationKey.CONTACT_AGENCY_DETAIL
    ),
    USEFUL_NUMBER(
        id = "ad.dpn.link.usefulnumber",
        key = NavigationKey.CONTACT_USEFUL_NUMBERS
    ),
    PRIVACY_CENTER(
        id = "ad.dpn.link.privacycenter",
        key = NavigationKey.PRIVACY_CENTER
    ),
    REQUESTS(
        id = "ad.dpn.link.requestsblue",
        key = NavigationKey.REQUESTS_MAIN
    ),
    REQUESTS_BLUE_UPLOAD_DOCUMENTS(
        id = "ad.dpn.link.uploaddocuments",
        key = NavigationKey.REQUESTS_BLUE_UPLOAD_DOCUMENTS
    ),
    CARDS_DOUBT_REMOVAL(
        id = "ad.dpn.link.cardDoubtRemoval",
        key = NavigationKey.CARDS_DOUBT_REMOVAL
    ),
    /**
     * Its id has no prefix and is matched literally like any other id.
     */
    OPEN_DEEPLINK_IN_WEBVIEW(
        id = "webview",
        key = NavigationKey.OPEN_DEEPLINK_IN_WEBVIEW
    ),
    TRANSFER_LIFE_INSURANCE(
        id = "ad.dpn.link.AssuranceVie",
        key = NavigationKey.TRANSFER_LIFE_INSURANCE
    ),
    CONTACT_MAILBOX(
        id = "ad.dpn.link.msi",
        key = NavigationKey.CONTACT_MAILBOX
    ),
    DIRECT_DEBIT(
        id = "ad.dpn.link.directdebit",
        key = NavigationKey.DIRECT_DEBIT_MAIN
    ),
    CARDS_PAYMENT_METHOD(
        id = "ad.dpn.link.cardspaymentmethod",
        key = NavigationKey.CARDS_PAYMENT_METHOD
    ),

    GREEN_COACH(
        id = "ad.dpn.link.coachgreen",
        key = NavigationKey.GREEN_COACH_MAIN
    ),
    NEWS_AND_TIPS(
        id = "ad.dpn.link.news",
        key = NavigationKey.ACCOUNTS_NEWS_AND_TIPS
    ),

    TUTORIAL_COACH_NOTIFICATION(
        id = "ad.dpn.link.tutocoach.notifications",
        key = NavigationKey.TUTORIAL_COACH_NOTIFICATION
    ),

    TUTORIAL_QUICK_BALANCE(
        id = "ad.dpn.link.tutoquickbalance",
        key = NavigationKey.TUTORIAL_QUICK_BALANCE
    ),

    TUTORIAL_GREEN_COACH(
        id = "ad.dpn.link.tutocoachgreen",
        key = NavigationKey.TUTORIAL_GREEN_COACH
    ),

    INTERNATIONAL_OPTION_MAIN(
        id = "ad.dpn.link.internationalOption",
        key = NavigationKey.INTERNATIONAL_OPTION_MAIN
    ),
    DIGITAL_BOX(
        id = "ad.dpn.link.digitalbox",
        key = NavigationKey.DIGITAL_BOX_MAIN
    ),

    GREEN_ADAPT_MY_HOME(
        id = "ad.dpn.link.coachgreen.adaptmyhome",
        key = NavigationKey.GREEN_COACH_ADAPT_MY_HOME
    ),

    COACH_MY_SUBSCRIPTION(
        id = "ad.dpn.link.coach.mysubscriptions",
        key = NavigationKey.COACH_SUBSCRIPTIONS
    );

    companion object {
        // Among the links with this id whose params are all present, picks the one with the most params
        fun findMatchingDeepLink(id: String, params: List<Pair<String, String>>): DeepLink? {
            // Keeps constants whose id equals the incoming id and whose required params (null
            // treated as empty) are each contained in the incoming list. Extra incoming pairs are
            // ignored, and order does not matter.
            return values().filter {
                id == it.id && (it.params ?: emptyList()).all { param -> param in params }
            }.maxByOrNull { (it.params?.size).orZero() }.also {
                // Logs only when no constant matched. The message lists the incoming pairs joined
                // by ", ", or "no parameter" when the list is empty. The caller still receives
                // null.
                if (it == null) {
                    Timber.e(
                        "Deeplink unknown $id with ${
                            if (params.isNotEmpty()) "parameters: ${
                                params.joinToString(
                                    ", "
                                )
                            }" else "no parameter"
                        }"
                    )
                }
            }
        }

        /**
         * Returns an empty string when the intent has no extras, has no deep-link bundle, or the
         * key is absent. Callers cannot tell a missing value from an empty one.
         */
        fun getDeepLinkParam(intent: Intent, paramKey: String) =
            extractDeepLinkBundle(intent)?.getString(paramKey).orEmpty()

        /**
         * Removes both deep-link extras. Afterwards getDeepLinkParam on this intent returns an
         * empty string for every key.
         */
        fun clearDeepLinkExtras(intent: Intent) {
            intent.removeExtra("EXTRA_NAVIGATION_KEY")
            intent.removeExtra("EXTRA_DEEPLINK_BUNDLE")
        }

        /**
         * Returns null when the intent has no extras or the bundle entry is absent.
         */
        private fun extractDeepLinkBundle(intent: Intent) =
            intent.extras?.let { extras ->
                when {
                    // On API 33 and above, uses the class-typed getParcelable overload.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                        extras.getParcelable("EXTRA_DEEPLINK_BUNDLE", BaseBundle::class.java)
                    }
                    else -> {
                        // On older APIs, reads the entry with the untyped get. The safe cast turns
                        // a value of any other type into null instead of throwing.
                        @Suppress("DEPRECATION", "UNCHECKED_CAST")
                        val deeplinkObject = extras.get("EXTRA_DEEPLINK_BUNDLE") as? BaseBundle
                        deeplinkObject
                    }
                }
            }
    }
}
