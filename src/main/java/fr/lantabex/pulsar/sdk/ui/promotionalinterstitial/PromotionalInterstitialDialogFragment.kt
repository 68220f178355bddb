/*
 * Shows a non-cancelable dialog that hands a focus view to its background layout and places an
 * arrow, a title, a description and an optional mention above that view. The companion show()
 * creates the fragment, stores the focus view, the string resources and two callbacks on it, then
 * shows it. onViewCreated applies these values, fades the background in, and then fades the arrow
 * and texts in. A delayed handler post does the text positioning after views are measured, and
 * onDestroyView cancels that post. Tapping the action area or the close icon runs its callback and
 * then dismisses.
 */
package fr.lantabex.pulsar.sdk.ui.promotionalinterstitial

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.view.isVisible
import fr.lantabex.pulsar.sdk.R
import fr.lantabex.pulsar.ui.utils.fadeIn
import org.jetbrains.anko.dip

internal class PromotionalInterstitialDialogFragment : AppCompatDialogFragment() {

    @StringRes
    private var titleRes: Int? = null
    @StringRes
    private var descriptionRes: Int? = null
    @StringRes
    private var mentionRes: Int? = null
    private var focusView: FocusView? = null
    private var action: (() -> Unit)? = null
    private var actionClose: (() -> Unit)? = null
    private var positionHandler: Handler? = null
    /**
     * Lazy because fragment resources can only be read once the fragment is attached to a context.
     */
    private val animationDuration by lazy { resources.getInteger(android.R.integer.config_shortAnimTime).toLong() }

    override fun getTheme() = R.style.Theme_Pulsar_Interstitial

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do not close the dialog, so it is dismissed only from the
        // two click listeners or on recreation.
        isCancelable = false
        // Only show() sets the focus view, texts and callbacks, so a dialog recreated without them
        // is closed.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.promotional_interstitial_generic, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        focusView?.also { focusView ->
            requireView().findViewById<PromotionalInterstitialBackgroundGenericView>(R.id.promotionalInterstitialLayout).focusView = focusView
        }
        // This only posts the work, which runs after a delay once the views have heights.
        positionTexts()
        requireView().findViewById<View>(R.id.promotionalAction).setOnClickListener {
            action?.invoke()
            dismiss()
        }
        titleRes?.also { resTitle ->
            requireView().findViewById<TextView>(R.id.promotionalTitle).text = getString(resTitle)
        }
        descriptionRes?.also { resDescription ->
            requireView().findViewById<TextView>(R.id.promotionalDescription).text = getString(resDescription)
        }
        mentionRes?.also { resMention ->
            requireView().findViewById<TextView>(R.id.promotionalMention).text = getString(resMention)
        }
        requireView().findViewById<ImageView>(R.id.menuClose).setOnClickListener {
            actionClose?.invoke()
            dismiss()
        }
        // Alpha starts at zero so the fade runs from fully transparent.
        requireView().findViewById<PromotionalInterstitialBackgroundGenericView>(R.id.promotionalInterstitialLayout).alpha = 0f
        // With a short animation time d, the background fades over 4d while positioning runs at
        // 2d. Texts are therefore placed before they are revealed.
        requireView().findViewById<PromotionalInterstitialBackgroundGenericView>(R.id.promotionalInterstitialLayout).fadeIn(animationDuration * 4).withEndAction {
            // getView() can be null here because the end action may fire after the view is
            // destroyed.
            animateIn(getView()?.findViewById(R.id.arrow))
            animateIn(getView()?.findViewById(R.id.promotionalTitle))
            animateIn(getView()?.findViewById(R.id.promotionalDescription))
            // The mention view is only revealed when a mention text was given.
            if (mentionRes != null) {
                animateIn(getView()?.findViewById(R.id.promotionalMention))
            }
        }
    }

    override fun onDestroyView() {
        // Removes the pending positioning post, whose requireView() calls would throw once the
        // view is gone.
        positionHandler?.removeCallbacksAndMessages(null)
        positionHandler = null
        super.onDestroyView()
    }

    private fun positionTexts() {
        Handler().also { handler ->
            positionHandler = handler
            handler.postDelayed({
                focusView?.also { focusView ->
                    val padding = activity?.dip(8) ?: 0
                    val focusPoint = focusView.computeFocusPoint()
                    val height = focusView.view.height
                    requireView().findViewById<ImageView>(R.id.arrow).also { arrow ->
                        val measuredHeight: Int = arrow.measuredHeight
                        // Puts the arrow's bottom edge one padding above the focus view's top
                        // edge. For example, with focus y 500, height 100, arrow 40 and padding
                        // 16, the result is 500 - 50 - 40 - 16 = 394.
                        arrow.translationY = focusPoint.y - (height / 2) - measuredHeight - padding
                        var marginY = 0
                        requireView().findViewById<TextView>(R.id.promotionalDescription).also { description ->
                            requireView().findViewById<TextView>(R.id.promotionalMention).also { mention ->
                                mention.y = arrow.translationY - (mention.height) - padding
                                // The mention only takes up room when a mention text is set
                                if (mentionRes != null) {
                                    // The description has to clear the mention's height plus one
                                    // padding.
                                    marginY += mention.height + padding
                                }
                            }
                            // Continuing the example, with arrow 394, description 60 and a mention
                            // of 30, marginY is 46. The description y is then 394 - 60 - 16 - 46 =
                            // 272.
                            description.y = arrow.translationY - (description.height) - padding - marginY
                        }
                    }
                    requireView().findViewById<View>(R.id.promotionalAction).also { action ->
                        action.top = (focusPoint.y - (height / 2)).toInt()
                        action.bottom = (focusPoint.y + (height / 2)).toInt()
                    }
                }
            }, animationDuration * 2)
        }
    }

    /**
     * Safe calls let callers pass a view lookup that found nothing.
     */
    private fun animateIn(view: View?) {
        view?.isVisible = true
        view?.alpha = 0f

        view?.fadeIn(animationDuration)
    }

    companion object {

        fun newInstance() = PromotionalInterstitialDialogFragment()

        fun show(
            activity: AppCompatActivity,
            focusView: FocusView,
            @StringRes
            titleRes: Int,
            @StringRes
            descriptionRes: Int,
            @StringRes
            mentionRes: Int? = null,
            action: () -> Unit,
            actionClose: () -> Unit

        ) {
            // Fields are set before show() commits, so onViewCreated finds them when the view is
            // created.
            newInstance().also { fragment ->
                fragment.setUp(focusView, titleRes, descriptionRes, mentionRes)
                fragment.action = action
                fragment.actionClose = actionClose
                fragment.show(activity.supportFragmentManager, "PromotionalInterstitialDialog")
            }
        }
    }

    /**
     * When called on its own, the callbacks stay null, so taps only dismiss.
     */
    fun setUp(
        focusViewItem: FocusView,
        @StringRes titleRes: Int,
        @StringRes descriptionRes: Int,
        @StringRes mentionRes: Int?
    ) {
        setFocusView(focusViewItem)
        setTitleRes(titleRes)
        setDescriptionRes(descriptionRes)
        setMentionRes(mentionRes)
    }

    private fun setFocusView(focusView:FocusView) {
        this.focusView = focusView
    }

    private fun setTitleRes(@StringRes titleRes: Int) {
        this.titleRes = titleRes
    }

    private fun setDescriptionRes(@StringRes descriptionRes: Int) {
        this.descriptionRes = descriptionRes
    }

    private fun setMentionRes(@StringRes mentionRes:Int?) {
        this.mentionRes = mentionRes
    }
}
