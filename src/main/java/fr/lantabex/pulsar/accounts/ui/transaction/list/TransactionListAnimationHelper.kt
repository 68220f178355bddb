/*
 * Drives the visuals around a shared-element transition. Two ChangeBounds transitions are exposed
 * for a caller to install, and each carries a listener that starts side animations when it begins.
 * On enter, the overlay fades to 0.4 alpha and the status bar colour fades in. On return, the
 * content view fades out, the overlay fades to 0 and the status bar colour fades out. Only the
 * enter listener runs the constructor callback, when its transition ends.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.list

import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.transition.ChangeBounds
import android.transition.Transition
import android.view.View
import android.view.Window
import fr.lantabex.pulsar.accounts.utils.extension.applyIf
import fr.lantabex.pulsar.sdk.utils.extension.android.colorWithAlpha
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.mapRange

class TransactionListAnimationHelper(
      private val contentView: View,
      private val overlayView: View,
      private val window: Window,
      private val statusBarColor: Int,
      private val onEnterTransitionEnd: () -> Unit = {}
) {

      // Shared by both ChangeBounds transitions and the status bar colour animator, so the colour
      // fade lasts as long as the bounds change.
      private val transitionDuration: Long = 400
      private val fadeDuration: Long = 300
      // Public, unlike the other durations; used for the content fade at the start of the return
      // transition.
      val alphaDuration: Long = 200
      private val changeBoundsInterpolator: TimeInterpolator = ChangeBoundsInterpolator
      private val fadeInInterpolator: TimeInterpolator = FadeInInterpolator
      private val fadeOutInterpolator: TimeInterpolator = FadeOutInterpolator

      private val enterTransitionListener = object : Transition.TransitionListener {
            override fun onTransitionCancel(transition: Transition?) {}
            override fun onTransitionPause(transition: Transition?) {}
            override fun onTransitionResume(transition: Transition?) {}
            // Only the enter transition reports its end; the return listener ignores it.
            override fun onTransitionEnd(transition: Transition?) = onEnterTransitionEnd()
            override fun onTransitionStart(transition: Transition?) {
                  animateOverlay(true)
                  animateStatusBar()
            }
      }

      private val returnTransitionListener = object : Transition.TransitionListener {
            override fun onTransitionCancel(transition: Transition?) {}
            override fun onTransitionPause(transition: Transition?) {}
            override fun onTransitionResume(transition: Transition?) {}
            override fun onTransitionEnd(transition: Transition?) {}
            override fun onTransitionStart(transition: Transition?) {
                  // Fades the content out in 200 ms, so it is gone before the 400 ms return bounds
                  // change finishes.
                  contentView.animate()
                        .alpha(0f)
                        .setDuration(alphaDuration)
                        .start()
                  animateOverlay(false)
                  animateStatusBar(true)
            }
      }

      val enterTransition: Transition = ChangeBounds()
            .setInterpolator(changeBoundsInterpolator)
            .setDuration(transitionDuration)
            .addListener(enterTransitionListener)

      val returnTransition: Transition = ChangeBounds()
            .setInterpolator(changeBoundsInterpolator)
            .setDuration(transitionDuration)
            .addListener(returnTransitionListener)


      // Each transition holds its listener, which holds the views and window; detaching stops any
      // later run from animating them or calling onEnterTransitionEnd.
      fun removeListeners() {
            enterTransition.removeListener(enterTransitionListener)
            returnTransition.removeListener(returnTransitionListener)
      }

      // Animates from the overlay's current alpha, so a return started mid-enter fades down from
      // wherever the enter left it.
      private fun animateOverlay(show: Boolean) {
            overlayView.animate()
                  .alpha(if (show) 0.4f else 0f)
                  .setDuration(fadeDuration)
                  .setInterpolator(if (show) fadeInInterpolator else fadeOutInterpolator)
                  .start()
      }

      private fun animateStatusBar(inverse: Boolean = false) {
            // Counts 0 to 255 with no target; the update listener turns each value into an alpha
            // fraction, so 51 gives 0.2, or 0.8 when inverse flips it to 204.
            val appearColorAnimator = ObjectAnimator.ofInt(0, 255).apply {
                  duration = transitionDuration
                  addUpdateListener {
                        val animatedValue = it.animatedValue as Int
                        val alpha = animatedValue.applyIf(inverse) { 255 - this }
                        window.statusBarColor = statusBarColor.colorWithAlpha(alpha / 255f)
                  }
            }
            appearColorAnimator.start()
      }


      private object ChangeBoundsInterpolator : TimeInterpolator {
            /**
             * If mapRange maps linearly, the first 40% of the time covers only 5% of the motion
             * (time 0.2 gives 0.025), and the remaining 95% happens in the last 60%.
             */
            override fun getInterpolation(time: Float) = when {
                  time < 0.4f -> mapRange(time, 0f, 0.4f, 0f, 0.05f)
                  else -> mapRange(time, 0.4f, 1f, 0.05f, 1f)
            }
      }

      private object FadeInInterpolator : TimeInterpolator {
            /**
             * At two thirds of the time (200 ms of 300) this returns 0.5, and the last third
             * covers the other half.
             */
            override fun getInterpolation(time: Float) = when {
                  time <= 0.6666667f -> mapRange(time, 0f, 0.6666667f, 0f, 0.5f)
                  else -> mapRange(time, 0.6666667f, 1f, 0.5f, 1f)
            }
      }

      private object FadeOutInterpolator : TimeInterpolator {
            /**
             * Same curve as FadeInInterpolator; time 0.5 gives 0.375 under a linear mapRange.
             */
            override fun getInterpolation(time: Float) = when {
                  time <= 0.6666667f -> mapRange(time, 0f, 0.6666667f, 0f, 0.5f)
                  else -> mapRange(time, 0.6666667f, 1f, 0.5f, 1f)
            }
      }
}
