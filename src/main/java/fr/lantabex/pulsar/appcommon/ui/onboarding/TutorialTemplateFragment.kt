/*
 * Runs a step-by-step onboarding tutorial over a subclass's own screen. A dimmed overlay with a
 * movable highlight sits on top, and the screen reacts to the steps the presenter emits. On view
 * creation it adds the subclass content into the shared container, prepares the overlay, calls
 * setupSteps, wires the nav bar, and then subscribes to the presenter's step stream on the UI
 * scheduler, passing each step to onStepChanged. Subclasses use the public helpers to build focus
 * rectangles, move or pulse the highlight, show text and arrows, and advance with goToNextStep.
 * The current focus, the running animators and the pending handler callbacks are shared between
 * these helpers and are cleared when the view is destroyed, skipped, backed out of or cancelled.
 */
package fr.lantabex.pulsar.appcommon.ui.onboarding

import android.animation.Animator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.annotation.DrawableRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import androidx.viewbinding.ViewBinding

import com.google.android.material.bottomnavigation.BottomNavigationView

import fr.lantabex.pulsar.appcommon.R
import fr.lantabex.pulsar.appcommon.databinding.AppTutorialFragmentBinding
import fr.lantabex.pulsar.appcommon.databinding.AppTutorialOverlayBinding
import fr.lantabex.pulsar.login.ui.login.CancelableListener
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import fr.lantabex.pulsar.sdk.ui.utils.highlighters.FocusView
import fr.lantabex.pulsar.sdk.ui.utils.highlighters.RectangularFocus
import fr.lantabex.pulsar.sdk.ui.utils.highlighters.animateHighlight
import fr.lantabex.pulsar.sdk.ui.utils.highlighters.animateTo
import fr.lantabex.pulsar.sdk.utils.extension.android.getStatusBarHeight
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orZero
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.ui.utils.fadeIn
import fr.lantabex.pulsar.ui.utils.fadeOut
import fr.lantabex.pulsar.ui.widget.BulletProgressBar

import org.koin.android.ext.android.inject

import timber.log.Timber

/**
 * Substeps is the enum of step identifiers that the presenter emits and that onStepChanged
 * receives.
 */
abstract class TutorialTemplateFragment<Substeps, Binding : ViewBinding>
    : MvpFragment<TutorialStepContract.View<Substeps>, TutorialStepContract.Presenter<Substeps>>(
        R.layout.app_tutorial_fragment
    ),
    TutorialStepContract.View<Substeps>, CancelableListener where Substeps : Enum<Substeps> {

    private val schedulerProvider: SchedulerProvider by inject()
    private var highlightAnimator: Animator? = null
    private var highlightFocus: RectangularFocus? = null
    /**
     * Set only by focusNavBar when the feature is highlighted, and consumed by the first nav item
     * selection that follows.
     */
    private var awaitingNavSelection = false
    /**
     * Every runDelayed action is posted here, so cancelFeatureProgress can drop them all at once.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The running bullet progress started by describeFeature, kept so it can be cancelled before
     * it advances the step.
     */
    private var progressAnimator: Animator? = null
    /**
     * Holds the disposal of the step subscription made in onViewCreated, so onDestroyView can end
     * it.
     */
    private var disposeSteps: (() -> Unit)? = null

    /**
     * Lazy, so the dimension is only read once the fragment has resources, and then cached in
     * pixels as a float.
     */
    val highlightMargin by lazy { resources.getDimensionPixelSize(R.dimen.tutorial_highlight_margin).toFloat() }
    val highlightRadius by lazy { resources.getDimensionPixelSize(R.dimen.tutorial_highlight_radius).toFloat() }

    /**
     * The orientation is applied as the arrow's scaleX, so -1 mirrors the drawable horizontally.
     * This lets left and right positions share the side and diagonal drawables.
     */
    enum class ArrowPosition(@DrawableRes val resId: Int, val orientation: Float) {
        LEFT(R.drawable.ic_tutorial_arrow_side, -1f),
        CENTER_LEFT(R.drawable.ic_tutorial_arrow_diagonal, -1f),
        CENTER(R.drawable.ic_tutorial_arrow_center, 1f),
        CENTER_RIGHT(R.drawable.ic_tutorial_arrow_diagonal, 1f),
        RIGHT(R.drawable.ic_tutorial_arrow_side, 1f)
    }


    val binding by viewBinding(AppTutorialFragmentBinding::bind)

    val navBar: BottomNavigationView by lazy { binding.bottomNav.navigationView }
    val overlayBinding: AppTutorialOverlayBinding by lazy { binding.overlayLayout }

    /**
     * Returning true from onDown keeps the detector receiving the rest of the gesture. Only single
     * taps are forwarded, to onTapped, while flings and scrolls are swallowed.
     */
    private inner class SwipeListener : GestureDetector.OnGestureListener {
        override fun onDown(e: MotionEvent) = true
        override fun onFling(event1: MotionEvent?, event2: MotionEvent, velX: Float, velY: Float) =
            true

        override fun onLongPress(e: MotionEvent) {}
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distX: Float, distY: Float) = true
        override fun onShowPress(e: MotionEvent) {}
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onTapped(e)
            return true
        }
    }

    override fun isCancelable(): Boolean {
        // Uses the default from CancelableListener unchanged.
        return (super<CancelableListener>.isCancelable())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.contentContainer.addView(createContentBinding().root)
        setupOverlay()
        setupSteps()
        bindNavListener()
        // Any error thrown by onStepChanged is logged at debug level and kept inside the
        // subscriber, so it does not reach the stream and later steps are still delivered.
        val stepsSubscription = presenter.observeSteps()
            .observeOn(schedulerProvider.ui())
            .subscribe({
                try {
                    onStepChanged(it)
                } catch (ex: Throwable) {
                    Timber.d(ex, "Error while updating tutorial state")
                }
            })
        disposeSteps = { stepsSubscription.dispose() }
    }

    override fun onDestroyView() {
        // The subscription is disposed before super so no step reaches views that are being torn
        // down.
        disposeSteps?.invoke()
        disposeSteps = null
        cancelFeatureProgress()
        super.onDestroyView()
    }

    private fun cancelFeatureProgress() {
        // A null token removes every pending runDelayed action, including the delayed progress
        // start in describeFeature.
        mainHandler.removeCallbacksAndMessages(null)
        // Listeners are removed before cancel because cancelling an Animator also reports an end,
        // which would otherwise trigger goToNextStep from describeFeature.
        progressAnimator?.removeAllListeners()
        progressAnimator?.cancel()
        progressAnimator = null
    }

    private fun bindNavListener() {
        navBar.setOnItemSelectedListener { onNavItemSelected(it) }
    }

    /**
     * Returning false while no feature is awaited keeps the nav bar from selecting the item. When
     * a feature is awaited, the flag is cleared first so only one tap advances the tutorial.
     */
    private fun onNavItemSelected(item: MenuItem): Boolean =
        if (awaitingNavSelection) {
            awaitingNavSelection = false
            goToNextStep()
        } else {
            false
        }

    private fun setupOverlay() {
        with(overlayBinding) {
            skipButton.setOnClickListener { onOverlayClick(it) }
            progressBullets.visibility = View.GONE
            tutoTitle.visibility = View.INVISIBLE
            tutoDescription.visibility = View.INVISIBLE
            tutoIndicator.visibility = View.INVISIBLE
            arrow.visibility = View.INVISIBLE
            // The bullet bar always has five bullets here, whatever the number of steps.
            progressBullets.setBulletCount(5)
            val gestureDetector = GestureDetector(requireContext(), SwipeListener())
            // The listener returns true for every event, so no touch passes through to the content
            // under the overlay.
            binding.touchArea.setOnTouchListener { _, event ->
                gestureDetector.onTouchEvent(event)
                true
            }
        }
    }

    fun getThemedLayoutInflater(style: Int = R.style.TutorialTheme): LayoutInflater {
        val themedContext = ContextThemeWrapper(requireContext(), style)
        return layoutInflater.cloneInContext(themedContext)
    }


    private fun onOverlayClick(@Suppress("UNUSED_PARAMETER") view: View) {
        cancelFeatureProgress()
        presenter.skipTutorial()
    }

    /**
     * Hook for subclasses to react to a single tap anywhere on the touch area. It does nothing by
     * default.
     */
    protected open fun onTapped(e: MotionEvent) {}

    fun createFocus(view: View): RectangularFocus {
        // The focus is offset by the status bar height so it lines up with the overlay
        val statusBarHeight = activity?.getStatusBarHeight().orZero()
        return FocusView(view, cornerRadius = highlightRadius, topOffset = statusBarHeight)
            .toRectangularFocus(highlightMargin)
    }

    fun animateTitleAndDescription() {
        overlayBinding.tutoTitle.fadeOut().start()
        overlayBinding.tutoDescription.fadeOut().start()
    }

    fun animateArrowAndIndicator() {
        overlayBinding.arrow.fadeOut().start()
        overlayBinding.tutoIndicator.fadeOut().start()
    }

    /**
     * Maps the adapter position to a child index by subtracting the first visible position. For
     * example, position 7 with first visible 5 uses child 2, so the item must be on screen.
     */
    protected fun RecyclerView.highlightRecyclerItem(positionInList: Int): RectangularFocus {

        val manager = layoutManager as LinearLayoutManager
        val relativePos = positionInList - manager.findFirstVisibleItemPosition()

        // The animated highlight is inset by the margin on each side with no extra margin. With a
        // margin of 8 and width 300, it starts 8 further right and is 284 wide. The untouched
        // focus is what gets returned, and highlightFocus is not updated.
        return createFocus(children.elementAt(relativePos))
            .let { firstResult ->
                firstResult.copy(
                    left = highlightMargin + firstResult.left,
                    width = firstResult.width - 2 * highlightMargin,
                    margin = 0f
                ).animateHighlight {
                    overlayBinding.highlightOverlay.highlighter = it
                }.apply { start() }
                firstResult
            }
    }

    /**
     * Defaults to 200 ms. Pending actions are dropped by cancelFeatureProgress.
     */
    fun runDelayed(delay: Long = 200, action: () -> Unit) {
        mainHandler.postDelayed({ action() }, delay)
    }

    fun changeFocusWithAnimation(newFocus: RectangularFocus) {
        // Animates from whatever the overlay currently draws; each animated frame goes through
        // applyFocus, which also records it as highlightFocus.
        val oldFocus = overlayBinding.highlightOverlay.highlighter as? RectangularFocus
        oldFocus.animateTo(newFocus) { focus -> applyFocus(focus) }.apply {
            duration = 400
            interpolator = AccelerateDecelerateInterpolator()
            // Stored so that goToNextStep can stop it.
            highlightAnimator = this
            start()
        }
    }

    fun goToNextStep(): Boolean {
        // The highlight animation is stopped before the presenter moves on, so it cannot keep
        // overwriting the overlay during the next step. Always returns true, which also serves as
        // the nav listener's result.
        cancelHighlightAnimator()
        presenter.nextStep()
        return true
    }

    /**
     * Shows the text and frames the nav item without a pulse. After 400 ms it fades in the bullets
     * and runs a 3000 ms progress whose end advances to the next step, unless skip, back or cancel
     * clears it first.
     */
    fun describeFeature(title: Int, description: Int, narBarFeatureId: Int) {
        val progress: BulletProgressBar = overlayBinding.progressBullets
        setTutoTitleAndDescription(title, description)
        progress.visibility = View.INVISIBLE
        focusNavBar(narBarFeatureId, false)
        runDelayed(400) {
            progress.fadeIn().start()
            progress.animateProgress(3000).apply {
                progressAnimator = this
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        goToNextStep()
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                })
                start()
            }
        }
    }

    fun setFocus(highlighter: RectangularFocus, animate: Boolean) {
        // The first focus is applied directly; once one exists, later focuses animate from the
        // overlay's current highlighter.
        if (highlightFocus == null)
            applyFocus(highlighter)
        else
            changeFocusWithAnimation(highlighter)

        if (animate)
            animateFocus(highlighter)
    }

    private fun applyFocus(focus: RectangularFocus) {
        highlightFocus = focus
        overlayBinding.highlightOverlay.highlighter = focus
    }

    /**
     * Pulses the highlight margin after a 200 ms delay. The overlay is updated on each frame, but
     * highlightFocus keeps the unpulsed value.
     */
    private fun animateFocus(focus: RectangularFocus) {
        focus.animateMargin {
            overlayBinding.highlightOverlay.highlighter = it
        }.apply {
            duration = 400
            startDelay = 200
            interpolator = AccelerateDecelerateInterpolator()
            start()
            highlightAnimator = this
        }
    }

    private fun cancelHighlightAnimator() {
        highlightAnimator?.cancel()
        highlightAnimator = null
    }

    fun focusNavBar(
        featureId: Int,
        highlightFeature: Boolean = false
    ) {
        val navberFocus = createFocus(navBar)
        // Items touching an edge of the nav bar get extra room on that side
        val itemFocus = createFocus(navBar.findViewById<View>(featureId)).run {
            // Example: with radius 16 and an item at the nav bar's left edge, left moves 16
            // further left and width grows by 16. The right-edge check then widens by 16 again,
            // and the height always grows by the radius.
            if (left == navberFocus.left)
                copy(left = left - highlightRadius, width = highlightRadius + width)
            else
                this
        }.run {
            if (left + width == navberFocus.left + navberFocus.width)
                copy(width = width + highlightRadius)
            else this
        }.let { it.copy(height = it.height + highlightRadius) }
        setFocus(itemFocus, highlightFeature)
        // Only a highlighted feature makes the next nav bar tap advance the tutorial.
        if (highlightFeature)
            awaitingNavSelection = true
    }

    fun setTutoTitleAndDescription(title: Int, description: Int) {
        overlayBinding.tutoTitle.setText(title)
        overlayBinding.tutoDescription.setText(description)
        overlayBinding.tutoTitle.fadeIn().start()
        overlayBinding.tutoDescription.fadeIn().start()
    }

    fun setIndicator(
        indicatorSubtitle: Int,
        arrowPosition: ArrowPosition,
        positionOffset: Float = 0f
    ) {
        with(overlayBinding) {
            tutoIndicator.setText(indicatorSubtitle)
            tutoIndicator.fadeIn().start()
            // A positive offset moves the indicator up.
            tutoIndicator.translationY = -positionOffset
            arrow.setImageDrawable(
                VectorDrawableCompat.create(
                    resources,
                    arrowPosition.resId,
                    null
                )
            )
            arrow.scaleX = arrowPosition.orientation
            arrow.fadeIn().start()
        }
    }

    fun setTutoText(text: Int, positionOffset: Float) {
        with(overlayBinding) {
            // Replaces the indicator with the button description and hides the arrow at once,
            // without fading.
            if (tutoIndicator.isVisible) tutoIndicator.fadeOut().start()
            tutoButtonDescription.setText(text)
            tutoButtonDescription.fadeIn().start()
            tutoButtonDescription.translationY = -positionOffset
            arrow.visibility = View.INVISIBLE
        }
    }


    /**
     * Called through CancelableListener. It stops both animations and pending work before
     * skipping, and always reports the cancel as handled.
     */
    override fun cancel(): Boolean {
        cancelHighlightAnimator()
        cancelFeatureProgress()
        presenter.skipTutorial()
        return true
    }

    /**
     * Back is always consumed. It clears pending progress work and skips the tutorial.
     */
    fun onBackPressed(): Boolean {
        cancelFeatureProgress()
        presenter.skipTutorial()
        return true
    }

    /**
     * Called once per view creation, after the overlay is set up and before the step subscription
     * starts.
     */
    abstract fun setupSteps()

    /**
     * Called on the UI scheduler for each step the presenter emits.
     */
    abstract fun onStepChanged(currentStep: Substeps)

    /**
     * Its root is added to the content container before the overlay is configured.
     */
    abstract fun createContentBinding(): ViewBinding
}
