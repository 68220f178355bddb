/*
 * Shows the confirmation screen for raising a card's limits: the amounts passed in through the
 * arguments are displayed, and the presenter is told to start confirming for the card and
 * permanent code. A NumberPicker lists the choices the presenter sends through showAccounts. Taps
 * on the picker group and the buttons go back to the presenter as its index or the card id. The
 * presenter then drives the view: close slides the picker in, hideProgress slides it out and
 * reveals the confirm action, goBack starts the loader, and showAmountLabel ends the host activity
 * with RESULT_OK once loading finishes.
 */
package fr.lantabex.pulsar.cards.ui.thresholds.increase.confirm

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.NumberPicker
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.sdk.utils.extension.android.actionConfirmedVibration
import fr.lantabex.pulsar.sdk.utils.extension.android.fragmentColor
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryText
import fr.lantabex.pulsar.sdk.utils.runDelayed
import kotlinx.android.synthetic.main.thresholds_increase_confirm_fragment.*
import org.koin.android.ext.android.inject

/**
 * Component to display thresholds increase confirmation
 */
internal class ThresholdsIncreaseConfirmFragment :
    MvpFragment<ThresholdsIncreaseConfirmContract.View, ThresholdsIncreaseConfirmContract.Presenter>(),
    ThresholdsIncreaseConfirmContract.View {

    override val presenter: ThresholdsIncreaseConfirmContract.Presenter by inject()
    private var hiddenAlpha = 0f
    private val visibleAlpha = 1f
    override val layoutId: Int = R.layout.thresholds_increase_confirm_fragment
    /**
     * Lazy because resources can only be read once the fragment is attached; the first animation
     * reads the platform's medium animation time.
     */
    private val animationDuration: Long by lazy {
        resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
    }
    /**
     * Set in onViewCreated; confirmIncrease and the confirm click read it, so calling them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var cardId: String

    /**
     * Changes the NumberPicker selection divider color through reflection
     */
    private fun setSelectionDividerColor(color: Int) {

        // Looks the private divider field up by name; if it is absent, firstOrNull gives null and
        // the color is simply not applied, and any reflection failure is printed and swallowed.
        val field = NumberPicker::class.java.declaredFields.firstOrNull { it.name == "mSelectionDivider" }

        field?.run {
            try {
                isAccessible = true
                set(newAmountPicker, ColorDrawable(color))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Init NumberPicker (wrap selector, value formatter, selection divider color)
     */
    private fun initPicker() {
        setPickerChildState()
        setSelectionDividerColor(fragmentColor(R.color.bc1))

        newAmountPicker.run {
            // A zero minimum makes the picker value an index into the list later given to
            // showAccounts. The empty formatter only stands until showAccounts replaces it.
            minValue = 0
            wrapSelectorWheel = false
            setFormatter { "" }
        }
    }

    private fun setPickerChildState() {
        newAmountPicker.getChildAt(0)?.isVisible = true
    }

    /**
     * Vibrates during scrolling
     */
    private fun vibrateDuringSelection() {
        // Called on every value change, so one scroll across several entries vibrates once per
        // entry passed.
        runDelayed { fragmentContext().actionConfirmedVibration() }
    }

    /**
     * Hides the picker and confirm action at once, with no animation, unlike hideProgress and
     * close.
     */
    override fun showProgress() {
        pickerGroup.run {
            visibility = View.GONE
        }
        confirmIncreaseAction.run {
            visibility = View.GONE
        }
    }

    override fun hideProgress() {
        modificationTime.visibility = View.VISIBLE
        pickerGroup.run {
            // Slides the group down by its own height while fading it out; the confirm action only
            // appears in the end action, once the group is gone.
            animate()
                .translationY(pickerGroup.height.toFloat())
                .alpha(hiddenAlpha)
                .setDuration(animationDuration)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .withEndAction {
                    visibility = View.GONE
                    confirmIncreaseAction.visibility = View.VISIBLE
                }
        }
    }

    override fun showAmountLabel(distributorTemporaryCode: String) {
        analytics().trackEvent(
            TagType.PULSAR_CARDS_CLICK_EVENT_AUGMENTATIONPLAFONDS_CONFIRMATIONAUGMENTATIONDEPLAFOND,
            "agregation" to distributorTemporaryCode
        )
        // The activity is finished from the loader's completion callback; if the fragment is
        // already detached, activity is null and nothing happens.
        thresholdsIncreaseLoader.finishLoading {
            activity?.run {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun close() {
        confirmIncreaseAction.visibility = View.GONE
        modificationTime.visibility = View.GONE
        limitNewAmount.isSelected = false
        pickerGroup.run {
            visibility = View.VISIBLE
            alpha = hiddenAlpha
            // Starts one height above its place and transparent, e.g. height 200 px starts at -200
            // and slides to 0 while alpha goes 0 to 1.
            translationY = -height.toFloat()
            animate()
                .translationY(0f)
                .alpha(visibleAlpha)
                .setDuration(animationDuration)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .withEndAction {
                    visibility = View.VISIBLE
                }
        }
    }

    override fun showAccounts(mapAmount: List<String>) {
        newAmountPicker.run {
            // The index range is made to match the list, e.g. three labels give 0..2, so
            // displayedValues fits it exactly; the formatter maps each index to the same label.
            maxValue = mapAmount.size - 1
            setFormatter {
                mapAmount[it]
            }
        }
        newAmountPicker.run {
            displayedValues = mapAmount.toTypedArray()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        analytics().trackPage(
            TagType.PULSAR_CARDS_PAGE_LOAD_AUGMENTATIONPLAFONDS
        )
        // Missing arguments fall back to empty strings rather than failing.
        cardId = arguments?.getString("KEY_CARD_ID") ?: ""
        presenter.confirmThresholds(cardId, arguments?.getString("KEY_PERMANENT_CODE") ?: "")
        val paymentAmount = arguments?.getString("KEY_PAYMENT_AMOUNT") ?: ""
        val withdrawalAmount = arguments?.getString("KEY_WITHDRAWAL_AMOUNT") ?: ""
        setThresholdAmount(
            paymentAmount,
            withdrawalAmount
        )
        initPicker()
        limitNewAmount.setOnClickListener {
            // Passes whether the picker group is currently shown, so the presenter knows which
            // state the tap toggles from.
            presenter.setConfirmed(pickerGroup.visibility == View.VISIBLE)
        }
        validIncreaseAction.setOnClickListener {
            // Sends the selected index, not a label; the presenter maps it back to an amount.
            presenter.setThresholdAmount(
                newAmountPicker.value
            )
        }
        confirmIncreaseAction.setOnClickListener {
            presenter.onAmountChanged(cardId)
        }
        newAmountPicker.setOnValueChangedListener { _, _, _ ->
            vibrateDuringSelection()
        }
        // Returning true consumes the long press after making the picker's first child visible
        // again.
        newAmountPicker.setOnLongClickListener {
            setPickerChildState()

            true
        }
    }

    override fun goBack() {
        contentGroup.run {
            visibility = View.GONE
        }
        confirmIncreaseAction.visibility = View.GONE
        modificationTime.visibility = View.GONE
        // The loader started here is the one showAmountLabel waits on before finishing the
        // activity.
        thresholdsIncreaseLoader.startLoading()
    }

    override fun showThresholdMessage(number: Int) {
        // The number is an index; with wrapping off, NumberPicker clamps it into
        // minValue..maxValue.
        newAmountPicker.value = number
    }

    /**
     * Does the same as tapping the confirm action.
     */
    override fun confirmIncrease() {
        presenter.onAmountChanged(cardId)
    }

    override fun setThresholdAmount(
        paymentAmount: String,
        withdrawalAmount: String,
        colorRes: Int,
        selected: Boolean
    ) {
        paymentNewAmount.text = paymentAmount
        withdrawalNewAmount.text = withdrawalAmount
        // Both amounts always share one color.
        paymentNewAmount.setTextColor(fragmentColor(colorRes))
        withdrawalNewAmount.setTextColor(fragmentColor(colorRes))
        limitNewAmount.isSelected = selected
    }

    override fun setMessages(msgLeft: StringFactory, msgAvailable: StringFactory) {
        increaseLeft.text = msgLeft.stringFactoryText(fragmentContext())
        increaseAvailable.text = msgAvailable.stringFactoryText(fragmentContext())
    }

    companion object {

        fun newInstance(
            cardId: String,
            permanentCode: String,
            paymentAmount: String,
            withdrawalAmount: String
        ) = ThresholdsIncreaseConfirmFragment().apply {
            // These keys must match the ones read in onViewCreated, or the values arrive there as
            // empty strings.
            arguments = bundleOf(
                "KEY_CARD_ID" to cardId,
                "KEY_PERMANENT_CODE" to permanentCode,
                "KEY_PAYMENT_AMOUNT" to paymentAmount,
                "KEY_WITHDRAWAL_AMOUNT" to withdrawalAmount
            )
        }
    }
}
