package fr.lantabex.pulsar.cards.ui.controller

import android.app.Activity
import android.content.Intent
import fr.lantabex.pulsar.cards.domain.model.card.CardEntity

/**
 * The extras of the cards screens' intents: what a screen is opened with and what it answers.
 */
object CardIntentHelper {

    const val EXTRA_CARD_ID = "CARD_INTENT_PARAM_CARD_ID"
    const val EXTRA_FOCUSED_CARD_ID = "CARD_INTENT_PARAM_FOCUSED_CARD_ID"
    const val EXTRA_CARD_CODE = "CARD_INTENT_PARAM_CARD_CODE"
    const val EXTRA_CARD_ENTITY = "CARD_INTENT_PARAM_CARD_ENTITY"
    const val EXTRA_FROM_MENU = "CARD_INTENT_PARAM_FROM_MENU"
    const val EXTRA_CONTRACT_SIGNED = "CARD_INTENT_PARAM_CONTRACT_SIGNED"
    const val EXTRA_NEW_CARD = "CARD_INTENT_PARAM_NEW_CARD"
    const val EXTRA_COMPANION_CARD = "CARD_INTENT_PARAM_COMPANION_CARD"
    const val EXTRA_ENTRY_POINT = "CARD_INTENT_PARAM_ENTRY_POINT"
    const val EXTRA_DOUBT_REMOVAL_ON_ERROR = "CARD_INTENT_PARAM_DOUBT_REMOVAL_ON_ERROR"
    const val EXTRA_IN_ALERT = "CARD_INTENT_PARAM_IN_ALERT"
    const val EXTRA_HAS_CHANGES = "CARD_INTENT_RESULT_HAS_CHANGES"
    const val EXTRA_LOCK_CARD = "CARD_INTENT_RESULT_LOCK_CARD"

    fun getCardId(intent: Intent): String = intent.getStringExtra(EXTRA_CARD_ID).orEmpty()

    fun getFocusedCardId(intent: Intent): String? = intent.getStringExtra(EXTRA_FOCUSED_CARD_ID)

    /** The card's product code, which picks its insurance. */
    fun getCardCode(intent: Intent): String = intent.getStringExtra(EXTRA_CARD_CODE).orEmpty()

    fun getCardEntity(intent: Intent): CardEntity? = intent.getSerializableExtra(EXTRA_CARD_ENTITY) as? CardEntity

    fun isFromMenu(intent: Intent) = intent.getBooleanExtra(EXTRA_FROM_MENU, false)

    fun isContractSigned(intent: Intent) = intent.getBooleanExtra(EXTRA_CONTRACT_SIGNED, false)

    fun isNewCard(intent: Intent) = intent.getBooleanExtra(EXTRA_NEW_CARD, false)

    fun isCompanionCard(intent: Intent) = intent.getBooleanExtra(EXTRA_COMPANION_CARD, false)

    /** How the mobile payment enrolment is entered: CARD_INTENT_PARAM_(NOT_)ENROLLED_CARD. */
    fun getEntryPoint(intent: Intent): String? = intent.getStringExtra(EXTRA_ENTRY_POINT)

    fun isDoubtRemovalOnErrorFromList(intent: Intent) = intent.getBooleanExtra(EXTRA_DOUBT_REMOVAL_ON_ERROR, false)

    fun isInAlert(intent: Intent) = intent.getBooleanExtra(EXTRA_IN_ALERT, false)

    /** The answer of a screen that ends: [hasChanges] when the cards changed and must be read again. */
    fun endIntent(hasChanges: Boolean): Intent = Intent().putExtra(EXTRA_HAS_CHANGES, hasChanges)

    /** The answer of a screen left before anything was done. */
    fun exitIntent(): Intent = endIntent(false)

    /** The answer of a screen that asks the cards screen to lock the card instead. */
    fun lockingCardIntent(): Intent = endIntent(false).putExtra(EXTRA_LOCK_CARD, true)

    fun hasChanges(intent: Intent?) = intent?.getBooleanExtra(EXTRA_HAS_CHANGES, false) ?: false

    fun isLockingRequested(intent: Intent?) = intent?.getBooleanExtra(EXTRA_LOCK_CARD, false) ?: false

    fun resultCode(modified: Boolean) = if (modified) Activity.RESULT_OK else Activity.RESULT_CANCELED
}
