/*
 * Extension helpers that animate a view's height or rotation and measure how tall a TextView's
 * text would be when laid out. The collapse and expand animations rewrite layoutParams.height on
 * every frame and then request a layout, so the parent re-measures and the surrounding views move
 * with them. measureTextHeight returns a pixel height of the kind animateExpandToHeight takes as
 * its target.
 */
package fr.lantabex.pulsar.internationaloptionred.utils

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.TextView

fun View.animateCollapse(duration: Long) {
    // The height is captured once, before the animation starts, and each frame scales it down,
    // e.g. 200 at interpolatedTime 0.25 gives 200 - 50 = 150. It ends at 0 and leaves visibility
    // unchanged.
    val initialHeight = measuredHeight
    val animation = object : Animation() {

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            this@animateCollapse.layoutParams.apply {
                height = initialHeight - (initialHeight * interpolatedTime).toInt()
            }
            requestLayout()
        }

        // Returning true tells the animation framework that the view's bounds change during the
        // animation.
        override fun willChangeBounds(): Boolean = true
    }
    animation.duration = duration
    startAnimation(animation)
}

fun View.animateExpandToHeight(
    duration: Long,
    height: Int
) {
    // The view is made visible first so the frames show. The height always grows from 0, whatever
    // it was before, e.g. a target of 300 at interpolatedTime 0.5 gives 150.
    this@animateExpandToHeight.visibility = View.VISIBLE
    val animation = object : Animation() {

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            this@animateExpandToHeight.layoutParams.apply {
                this.height = (height * interpolatedTime).toInt()
            }

            requestLayout()
        }

        override fun willChangeBounds(): Boolean = true
    }
    animation.duration = duration
    startAnimation(animation)
}

/**
 * Lays out a separate TextView that copies this one's padding, text, typeface, text size and line
 * height, so the measured view itself is not re-measured.
 */
fun TextView.measureTextHeight(context: Context, maxWidth: Int = 0): Int {
    return TextView(context).apply {
        setPadding(
            this@measureTextHeight.paddingLeft,
            this@measureTextHeight.paddingTop,
            this@measureTextHeight.paddingRight,
            this@measureTextHeight.paddingBottom
        )
        text = this@measureTextHeight.text
        typeface = this@measureTextHeight.typeface
        setTextSize(TypedValue.COMPLEX_UNIT_PX, this@measureTextHeight.textSize)

        // Manage line height
        val lineSpacingExtra = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX,
            this@measureTextHeight.lineHeight - textSize, this@measureTextHeight.resources.displayMetrics
        )
        // Extra spacing is lineHeight minus textSize in pixels, with a multiplier of 1, which
        // reproduces the source's line height, e.g. a lineHeight of 60 and a textSize of 48 give
        // 12.
        setLineSpacing(lineSpacingExtra, 1f)

        // An UNSPECIFIED height lets the text take as many lines as it needs.
        measure(
            if (maxWidth > 0) View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST)
            else WRAP_CONTENT,
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
    }.measuredHeight
}

/**
 * The rotation is an absolute target in degrees, not added to the current rotation.
 */
fun View.animateRotation(duration: Long, rotationValue: Float) {
    animate()
        .rotation(rotationValue)
        .setDuration(duration)
        .start()
}
