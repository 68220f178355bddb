package fr.lantabex.pulsar.cards.ui.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.cards.domain.usecase.card.BlockingEntryPoint
import fr.lantabex.pulsar.cards.domain.model.card.CardEntity
import fr.lantabex.pulsar.cards.domain.usecase.fraudalert.CardFraudAlertUseCase
import fr.lantabex.pulsar.cards.ui.blocking.CardBlockingActivity
import fr.lantabex.pulsar.cards.ui.fraudalert.decisionsent.CardFraudDecisionAlreadySentActivity
import fr.lantabex.pulsar.cards.ui.fraudalert.info.CardFraudAlertInfoActivity
import fr.lantabex.pulsar.cards.ui.fraudalert.list.CardFraudAlertListActivity
import fr.lantabex.pulsar.cards.ui.fraudalert.phishingprevention.CardPhishingPreventionActivity
import fr.lantabex.pulsar.cards.ui.fraudalert.signal.CardFraudSignalActivity
import fr.lantabex.pulsar.cards.ui.insurance.CardInsuranceActivity
import fr.lantabex.pulsar.cards.ui.manage.CardManageActivity
import fr.lantabex.pulsar.cards.ui.mobpay.MobPayActivity
import fr.lantabex.pulsar.cards.ui.model.thresholds.ThresholdsModificationParameters
import fr.lantabex.pulsar.cards.ui.thresholds.balance.ThresholdsBalanceActivity
import fr.lantabex.pulsar.cards.ui.thresholds.increase.ThresholdsIncreaseActivity
import fr.lantabex.pulsar.sdk.ui.controller.PackageHelper
import org.koin.android.ext.android.get

/**
 * Opens the cards screens from one another.
 */
object CardNavigationHelper {

    /** Request code of the screens the cards screen waits an answer from. */
    const val REQUEST_CARD_CHANGE = 4242

    private var pendingFraudCardId: String = ""

    /** The cards screen, on top of the task. */
    fun openCards(activity: Activity) {
        activity.startActivity(Intent(activity, CardManageActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
    }

    /** The cards, on the card [card]. */
    fun navigateToCardDetail(activity: Activity, card: CardEntity) = goToCardDetail(activity, card.id)

    /** The cards, on the card [newCardId]. */
    fun goToCardDetail(activity: Activity, newCardId: String) {
        activity.startActivity(Intent(activity, CardManageActivity::class.java)
            .putExtra(CardIntentHelper.EXTRA_FOCUSED_CARD_ID, newCardId)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
    }

    /** The phishing advice, then the operations, of the card whose doubt removal [activity] shows. */
    fun navigateAfterDoubtRemoval(activity: Activity) {
        activity.startActivity(Intent(activity, CardPhishingPreventionActivity::class.java)
            .putExtra(CardIntentHelper.EXTRA_CARD_ID, activity.get<CardFraudAlertUseCase>().getSelectedCardId()))
        activity.finish()
    }

    /** The operations of the fraud alert of the card that [activity] was opened for, once the phishing advice is read. */
    fun navigateAfterPhishingPrevention(activity: Activity) {
        activity.startActivity(Intent(activity, CardFraudAlertListActivity::class.java)
            .putExtra(CardIntentHelper.EXTRA_CARD_ID, CardIntentHelper.getCardId(activity.intent)))
        activity.finish()
    }

    fun closePhishingPrevention(activity: Activity) = activity.finish()

    /** The user recognises the operations: the card is usable again, as the information screen tells. */
    fun navigateToFraudAlertConfirmation(activity: Activity) {
        activity.startActivity(Intent(activity, CardFraudAlertInfoActivity::class.java).putExtra(CardIntentHelper.EXTRA_IN_ALERT, false))
        activity.finish()
    }

    /** Some operations are not the user's: what to do with the card. */
    fun navigateToFraudAlertOperations(activity: Activity) {
        activity.startActivity(Intent(activity, CardFraudSignalActivity::class.java))
        activity.finish()
    }

    fun navigateToDecisionAlreadyMade(activity: Activity) {
        activity.startActivity(Intent(activity, CardFraudDecisionAlreadySentActivity::class.java))
        activity.finish()
    }

    /** Back to the cards once the bank has the user's answer to a fraud alert. */
    fun navigateAfterFraudDecision(activity: Activity) {
        openCards(activity)
        activity.finish()
    }

    /** The limits of the card. */
    fun openThresholds(activity: Activity, cardId: String) {
        activity.startActivity(Intent(activity, ThresholdsBalanceActivity::class.java).putExtra(CardIntentHelper.EXTRA_CARD_ID, cardId))
    }

    fun goToThresholdsDetails(activity: Activity, cardId: String, finishActivity: Boolean, isCompanionCard: Boolean) {
        activity.startActivity(Intent(activity, ThresholdsBalanceActivity::class.java)
            .putExtra(CardIntentHelper.EXTRA_CARD_ID, cardId)
            .putExtra(CardIntentHelper.EXTRA_COMPANION_CARD, isCompanionCard))
        if (finishActivity) activity.finish()
    }

    /** The raise of the limits, which answers RESULT_OK once done. */
    fun goToThresholdsModification(context: Context, modificationParameters: ThresholdsModificationParameters,
                                   launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(context, ThresholdsIncreaseActivity::class.java)
            .putExtra(ThresholdsIncreaseActivity.EXTRA_PARAMETERS, modificationParameters))
    }

    /** Blocking (opposing) the card; the answer tells the cards screen what changed. */
    fun navigateToCardScreen(fragment: Fragment, cardId: String) {
        fragment.startActivityForResult(blockingIntent(fragment.requireContext(), cardId, BlockingEntryPoint.ACTIVE_CARD), REQUEST_CARD_CHANGE)
    }

    /** The blocked card's follow-up (its replacement). */
    fun navigateToCardDetails(fragment: Fragment, cardId: String) {
        fragment.startActivityForResult(blockingIntent(fragment.requireContext(), cardId, BlockingEntryPoint.BLOCKED_CARD), REQUEST_CARD_CHANGE)
    }

    private fun blockingIntent(context: Context, cardId: String, entryPoint: BlockingEntryPoint, fraudAlert: Boolean = false) =
        Intent(context, CardBlockingActivity::class.java)
            .putExtra(CardIntentHelper.EXTRA_CARD_ID, cardId)
            .putExtra(CardIntentHelper.EXTRA_ENTRY_POINT, entryPoint.name)
            .putExtra(CardIntentHelper.EXTRA_DOUBT_REMOVAL_ON_ERROR, fraudAlert)

    /** Mobile payment enrolment of the card, entered as [entryPoint]. */
    fun openCard(activity: Activity, cardId: String, entryPoint: String) {
        activity.startActivityForResult(Intent(activity, MobPayActivity::class.java)
            .putExtra(CardIntentHelper.EXTRA_CARD_ID, cardId)
            .putExtra(CardIntentHelper.EXTRA_ENTRY_POINT, entryPoint), REQUEST_CARD_CHANGE)
    }

    /** The insurance and assistance of the card product [cardCode]. */
    fun openCardCode(activity: Activity, cardCode: String) {
        activity.startActivity(Intent(activity, CardInsuranceActivity::class.java).putExtra(CardIntentHelper.EXTRA_CARD_CODE, cardCode))
    }

    /** The mobile payment application, from the store when it is not installed. */
    fun openApp(activity: Activity, packageName: String) {
        val launch = activity.packageManager.getLaunchIntentForPackage(packageName)
        if (launch != null) activity.startActivity(launch) else PackageHelper.openStore(activity, packageName)
    }
}
