/*
 * Holds two Material 3 shape sets with small, medium and large corner radii of 4, 8 and 16 dp. One
 * rounds every corner and one rounds only the top corners, and internal getters hand them out.
 */
package fr.lantabex.pulsar.compose.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

private val shapes = Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(8.dp),
    large = RoundedCornerShape(16.dp),
)

// Same radii as [shapes], applied to the top corners only
private val topRoundedShapes = Shapes(
    small = RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp),
    medium = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp),
    large = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
)

/**
 * Returns the same shared instance on each call.
 */
internal fun getShapes(): Shapes = shapes

internal fun getTopRoundedShapes(): Shapes = topRoundedShapes
