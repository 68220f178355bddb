/*
 * Pairs a view with anchor choices and offsets, and turns the view's on-screen bounds into a
 * FocusPoint for a highlight drawn over it.
 */
package fr.lantabex.pulsar.sdk.ui.promotionalinterstitial

import android.view.View
import kotlin.math.max

data class FocusView(
    val view: View,
    val anchorXPosition: AnchorXPosition,
    val anchorYPosition: AnchorYPosition,
    val offsetX: Float = 0f,
    val offsetY: Float = 0f,
    val radius: Float? = null,
    val offsetStatusBar: Int = 0
) {
    fun computeFocusPoint(): FocusPoint {
        val location = IntArray(2).also {
            view.getLocationOnScreen(it)
            // The status bar offset is subtracted only when screen y is positive, so a view at y 0
            // keeps 0.
            if (it[1] > 0) {
                it[1] = it[1] - offsetStatusBar
            }
        }

        // With no explicit radius, it is half the larger dimension plus 16, e.g. 200 by 40 gives
        // 100 + 16 = 116.
        return FocusPoint(
            x = (when (anchorXPosition) {
                AnchorXPosition.LEFT -> location[0].toFloat()
                AnchorXPosition.RIGHT -> (location[0] + view.width).toFloat()
                AnchorXPosition.CENTER -> (location[0] + view.width / 2).toFloat()
            } + offsetX),
            y = (when (anchorYPosition) {
                AnchorYPosition.TOP -> location[1].toFloat()
                AnchorYPosition.BOTTOM -> (location[1] + view.height).toFloat()
                AnchorYPosition.CENTER -> (location[1] + view.height / 2).toFloat()
                // This adds the parent-relative view.y to half the height and ignores the screen
                // location, e.g. y 100 and height 40 give 120 before offsetY.
                AnchorYPosition.RELATIVE -> view.y + view.height / 2
            } + offsetY),
            radius = radius ?: (max(view.width / 2, view.height / 2) + 16f)
        )
    }
}
