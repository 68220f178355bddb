/*
 * Shows a card's payment and withdrawal thresholds, with the presenter deciding what appears and
 * the activity only toggling views and navigating. The presenter is injected with the card id and
 * companion flag read from the launching intent, then asked to initialize and to refresh. A loader
 * stays up until showContent hides it, reveals the sections and inserts a progress fragment. An
 * increase tap goes through the presenter, which calls back openThresholdsModification. That
 * screen is launched through resultLauncher, and an OK result triggers another refresh with the
 * content hidden until showContent runs again.
 */
package fr.lantabex.pulsar.cards.ui.thresholds.balance

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.widget.TextViewCompat
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.databinding.ThresholdsBalanceActivityBinding
import fr.lantabex.pulsar.cards.ui.controller.CardIntentHelper
import fr.lantabex.pulsar.cards.ui.controller.CardNavigationHelper
import fr.lantabex.pulsar.cards.ui.model.thresholds.ThresholdsModificationParameters
import fr.lantabex.pulsar.cards.ui.thresholds.progress.ThresholdsProgressFragment
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.replace
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.fromHtml
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.utils.scrollIntoView
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import kotlin.LazyThreadSafetyMode

internal class ThresholdsBalanceActivity : MvpActivity<ThresholdsBalanceContract.View, ThresholdsBalanceContract.Presenter>(),
    ThresholdsBalanceContract.View {

    /**
     * inject is lazy, so the intent is read only on the presenter's first access; the card id and
     * companion flag are passed as injection parameters in that order.
     */
    override val presenter: ThresholdsBalanceContract.Presenter by inject {
        parametersOf(
            CardIntentHelper.getCardId(intent),
            CardIntentHelper.isCompanionCard(intent)
        )
    }

    /**
     * NONE skips locking, so the binding is meant to be touched only from the main thread; it is
     * inflated once on first access and then reused.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ThresholdsBalanceActivityBinding.inflate(layoutInflater) }

    /**
     * Registered as a field initializer so the launcher exists while the activity is being
     * created, which the Activity Result API requires before the activity is started.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onModificationResult(result)
    }

    /**
     * The content view and toolbar are set before presenter.initialize, so view calls the
     * presenter makes from there, such as setTitleAndSubtitle, already find bound views.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        setupToolbar()

        presenter.initialize()

        binding.thresholdsTemporaryContainer.scrollIntoView(binding.scrollView)
        onViewCreated(savedInstanceState)
    }

    /**
     * Starts the thresholds load, records the page view with one key/value pair spread as varargs,
     * and shows the loader until showContent hides it.
     */
    private fun onViewCreated(savedInstanceState: Bundle?) {
        presenter.refreshThresholds()

        tagManager.trackPage(
            "moyensdepaiement_application_Pageload_moyensdepaiement_cartesbancaires_plafonds_gerersesplafonds",
            *arrayOf("typeAugmentationPlafond" to "augmentation plafond : pour ma carte")
        )

        binding.thresholdsLoader.showLoading()
    }

    override fun showContent(
        shouldShowIncreaseButton: Boolean,
        shouldShowMinorThresholdsInfo: Boolean,
        cardId: String,
        isCompanionCard: Boolean
    ) {
        // Sections are revealed only in the callback given to hideLoading, so they appear once the
        // loader is done; the progress fragment for this card is placed in container w6 at the
        // same moment.
        binding.thresholdsLoader.hideLoading {
            binding.thresholdsContent.isVisible = true
            binding.othersThresholds.root.isVisible = true
            binding.dividerOthersThresholds.isVisible = true
            // The info box and the temporary container holding the increase button follow the
            // presenter's flags, while the other three views are set visible on every call.
            binding.thresholdsInfoBox.isVisible = shouldShowMinorThresholdsInfo
            binding.thresholdsTemporaryContainer.isVisible = shouldShowIncreaseButton

            replace(
                containerViewId = R.id.w6,
                fragment = ThresholdsProgressFragment.newInstance(
                    accountNumber = cardId,
                    isCompanionCard = isCompanionCard
                )
            )
        }
    }

    /**
     * The row's click listener captures the cardId and isCompanionCard passed here, so calling
     * this again replaces both listeners with ones bound to the new values.
     */
    override fun configureActions(cardId: String, isCompanionCard: Boolean) {
        with(binding.othersThresholds) {
            title.text = getString(R.string.J3)
            // Drop the outer horizontal margins of the item
            title.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // setMargins gets the current values for the sides that must not change, so only
                // the title's left margin and the icon's right margin become zero.
                setMargins(0, topMargin, rightMargin, bottomMargin)
            }
            icon.updateLayoutParams<ConstraintLayout.LayoutParams> {
                setMargins(leftMargin, topMargin, 0, bottomMargin)
            }

            root.setOnClickListener {
                onDetailsClick(cardId, isCompanionCard)
            }
        }

        binding.thresholdsIncreaseButton.setOnClickListener {
            onIncreaseClick()
        }
    }

    override fun setTitleAndSubtitle(title: Int, subtitle: Int) {
        binding.toolbar.setTitle(getString(title))
        binding.thresholdsSubtitle.text = getString(subtitle)
    }

    override fun showDerogatoryThresholdsInfo(message: Int) {
        binding.derogatoryThresholdsInfo.text = getString(message)
        binding.derogatoryThresholdsInfo.isVisible = true
    }

    /**
     * Only the start-date variant applies style b; both variants write the same currentDateMessage
     * view, so whichever is called last sets the text.
     */
    override fun showStartDateMessage(startDate: String) {
        showDateMessage(R.string.M3, startDate)
        TextViewCompat.setTextAppearance(binding.currentDateMessage, R.style.b)
    }

    override fun showEndDateMessage(endDate: String) {
        showDateMessage(R.string.L3, endDate)
    }

    /**
     * The StringFactory is resolved against this activity and parsed as HTML before display, and
     * the companion info view is shown with it.
     */
    override fun showWithdrawalIncreaseWarning(message: StringFactory) {
        binding.withdrawalIncreaseWarning.text = message.interpret(this).fromHtml()
        binding.withdrawalIncreaseWarning.isVisible = true
        binding.withdrawalIncreaseWarningInfo.isVisible = true
    }

    override fun goToDetails(finishActivity: Boolean, cardId: String, isCompanionCard: Boolean) {
        CardNavigationHelper.goToThresholdsDetails(this, cardId, finishActivity, isCompanionCard)
    }

    /**
     * The presenter is notified before navigating; finishActivity keeps the contract's default of
     * false.
     */
    private fun onDetailsClick(cardId: String, isCompanionCard: Boolean) {
        presenter.onDetailsRequested()
        goToDetails(cardId = cardId, isCompanionCard = isCompanionCard)
    }

    private fun onIncreaseClick() {
        presenter.onIncreaseRequested()
    }

    private fun showDateMessage(@StringRes message: Int, date: String) {
        binding.currentDateMessage.text = getString(message, date)
        binding.currentDateMessage.isVisible = true
    }

    /**
     * Any other result code, including a cancel, leaves the screen unchanged; on OK the thresholds
     * are reloaded and the content is hidden behind the loader until showContent runs again.
     */
    private fun onModificationResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            presenter.refreshThresholds()
            hideContent()
        }
    }

    /**
     * Reverses showContent's visibility changes, except thresholdsInfoBox, which is not touched
     * here.
     */
    private fun hideContent() {
        binding.thresholdsLoader.showLoading()
        binding.thresholdsContent.isVisible = false
        binding.othersThresholds.root.isVisible = false
        binding.dividerOthersThresholds.isVisible = false
        binding.thresholdsTemporaryContainer.isVisible = false
    }

    /**
     * The current amounts become the old values of the modification parameters, and launching
     * through resultLauncher routes the outcome back to onModificationResult.
     */
    override fun openThresholdsModification(
        permanentCode: String,
        paymentAmount: Int,
        withdrawalAmount: Int,
        isSecurPassDeviceStatusActive: Boolean,
        cardId: String,
        isCompanionCard: Boolean
    ) {
        CardNavigationHelper.goToThresholdsModification(
            context = this,
            modificationParameters = ThresholdsModificationParameters(
                id = cardId,
                permanentCode = permanentCode,
                oldPaymentAmount = paymentAmount,
                oldWithdrawalAmount = withdrawalAmount,
                isActivated = isSecurPassDeviceStatusActive,
                isCompanionCard = isCompanionCard
            ),
            launcher = resultLauncher
        )
    }
}
