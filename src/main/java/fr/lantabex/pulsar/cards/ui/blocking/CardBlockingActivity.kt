/*
 * Hosts the card blocking steps, swapping the reason, confirmation and result fragments in one
 * container as the presenter asks. Each swap slides one way or the other depending on whether the
 * user moves forward or back. On first creation the activity reads the card id, entry point and
 * doubt removal flag from the intent and hands them to the presenter, showing a loader until
 * whenReady or an error hides it. When the flow ends, it returns the intent as its result, with OK
 * only when CardIntentHelper reports changes.
 */
package fr.lantabex.pulsar.cards.ui.blocking

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.domain.usecase.card.BlockingEntryPoint
import fr.lantabex.pulsar.cards.ui.blocking.blocking.confirm.CardBlockingConfirmFragment
import fr.lantabex.pulsar.cards.ui.blocking.blocking.reason.CardBlockingReasonFragment
import fr.lantabex.pulsar.cards.ui.blocking.blocking.result.CardBlockingResultFragment
import fr.lantabex.pulsar.cards.ui.controller.CardIntentHelper
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.replaceFragment
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar
import org.koin.android.ext.android.inject

/**
 * The blocking (opposition) of a card: its reason, the confirmation and the result, one screen
 * after the other. It answers the cards screen whether the card changed.
 */
internal class CardBlockingActivity :
    MvpActivity<CardBlockingContract.View, CardBlockingContract.Presenter>(), CardBlockingContract.View {

    override val presenter: CardBlockingContract.Presenter by inject()

    override val layoutId: Int = R.layout.card_blocking_activity

    private val loader get() = findViewById<ContentLoadingProgressBar>(R.id.cardBlockingLoader)

    override fun initView(savedInstanceState: Bundle?) {
        setupToolbar()
        setTitle(R.string.card_blocking_title)
        // Runs only on first creation, so a recreated activity does not restart the flow; Android
        // restores its fragments.
        if (savedInstanceState == null) {
            loader.showLoading()
            // A missing or unknown entry point name falls back to ACTIVE_CARD, which the router
            // sends to the reason step.
            val entryPoint = BlockingEntryPoint.values()
                .firstOrNull { it.name == CardIntentHelper.getEntryPoint(intent) } ?: BlockingEntryPoint.ACTIVE_CARD
            presenter.initialize(CardIntentHelper.getCardId(intent), entryPoint, CardIntentHelper.isDoubtRemovalOnErrorFromList(intent))
        }
    }

    override fun onBackPressedCustom() = presenter.onBackPressed()

    override fun whenReady(block: () -> Unit) {
        loader.hide()
        block()
    }

    override fun showError(error: Throwable) {
        loader.hide()
        showError(error, null, null, null, null)
    }

    override fun showDefaultError() {
        loader.hide()
        showErrorMessage(getString(R.string.card_manage_error))
    }

    override fun launch(intent: Intent) {
        // Without changes, RESULT_CANCELED is returned with the same intent still attached.
        setResult(if (CardIntentHelper.hasChanges(intent)) Activity.RESULT_OK else Activity.RESULT_CANCELED, intent)
        finish()
    }

    override fun showReasonStep(isNextScreen: Boolean) = show(CardBlockingReasonFragment.newInstance(), isNextScreen)

    override fun showConfirmStep(isNextScreen: Boolean) = show(CardBlockingConfirmFragment.newInstance(), isNextScreen)

    override fun showResultStep(isNextScreen: Boolean) = show(CardBlockingResultFragment.newInstance(), isNextScreen)

    /**
     * Moving forward slides in from the right and out to the left; moving back does the reverse.
     */
    private fun show(fragment: Fragment, isNextScreen: Boolean) = replaceFragment(
        R.id.cardBlockingContainer, fragment,
        if (isNextScreen) R.anim.slide_in_right else R.anim.slide_in_left,
        if (isNextScreen) R.anim.slide_out_left else R.anim.slide_out_right
    )
}
