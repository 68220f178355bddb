/*
 * Starts each screen of the international option flow from an activity. The account and option ids
 * travel as extras under the keys from the intent helper, and a null options bundle is passed to
 * startActivity.
 */
package fr.lantabex.pulsar.internationaloptionred.ui.controller

import android.app.Activity
import android.content.Intent
import fr.lantabex.pulsar.internationaloptionred.ui.accountselection.InternationalOptionAccountToSubscribeSelectionActivity
import fr.lantabex.pulsar.internationaloptionred.ui.choice.InternationalOptionChoiceActivity
import fr.lantabex.pulsar.internationaloptionred.ui.consumptionsummary.InternationalOptionConsumptionSummaryActivity
import fr.lantabex.pulsar.internationaloptionred.ui.main.InternationalOptionMainActivity
import fr.lantabex.pulsar.internationaloptionred.ui.subscription.InternationalOptionSubscriptionActivity

internal fun Activity.openAccountToSubscribeSelection() {
    startActivity(
        Intent(
            this@openAccountToSubscribeSelection,
            InternationalOptionAccountToSubscribeSelectionActivity::class.java
        ),
        null
    )
}

/**
 * The account number is the only extra here, and accountNumberFrom reads it back on the summary
 * screen.
 */
internal fun Activity.openConsumptionSummary(accountNumber: String) = startActivity(
    Intent(
        this@openConsumptionSummary,
        InternationalOptionConsumptionSummaryActivity::class.java
    ).apply { putExtra(INTENT_PARAM_ACCOUNT_NUMBER, accountNumber) },
    null
)

/**
 * By default FLAG_ACTIVITY_CLEAR_TOP is added, so if the main screen is already on the back stack
 * the screens above it are closed instead of a new copy being stacked; callers may pass other
 * flags.
 */
internal fun Activity.openMain(flags: Int = Intent.FLAG_ACTIVITY_CLEAR_TOP) = startActivity(
    Intent(this@openMain, InternationalOptionMainActivity::class.java).apply {
        addFlags(flags)
    },
    null
)

/**
 * currentOptionId defaults to null and is still put as an extra, so currentOptionIdFrom reads null
 * on the choice screen.
 */
internal fun Activity.openChoice(
    accountNumber: String,
    currentOptionId: String? = null
) = startActivity(
    Intent(
        this@openChoice,
        InternationalOptionChoiceActivity::class.java
    ).apply {
        putExtra(INTENT_PARAM_ACCOUNT_NUMBER, accountNumber)
        putExtra(INTENT_PARAM_CURRENT_OPTION_ID, currentOptionId)
    },
    null
)

/**
 * newOptionId is required, while currentOptionId may be null and is passed through unchanged.
 */
internal fun Activity.openSubscription(
    accountNumber: String,
    newOptionId: String,
    currentOptionId: String?
) = startActivity(
    Intent(
        this@openSubscription,
        InternationalOptionSubscriptionActivity::class.java
    ).apply {
        putExtra(INTENT_PARAM_ACCOUNT_NUMBER, accountNumber)
        putExtra(INTENT_PARAM_NEW_OPTION_ID, newOptionId)
        putExtra(INTENT_PARAM_CURRENT_OPTION_ID, currentOptionId)
    },
    null
)

/**
 * The account chosen for a subscription goes on to the choice of the option.
 */
internal fun Activity.navigateToNextStep(accountNumber: String) = openChoice(accountNumber)

/**
 * The account chosen for consultation opens its consumption summary.
 */
internal fun Activity.openAccount(accountNumber: String) = openConsumptionSummary(accountNumber)
