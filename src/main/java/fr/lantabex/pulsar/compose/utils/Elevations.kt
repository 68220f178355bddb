/*
 * Holds dp elevation levels; only low and medium are readable outside the object.
 */
package fr.lantabex.pulsar.compose.utils

import androidx.compose.ui.unit.dp

internal object Elevations {
    private val elevationNone = 0.dp
    val elevationLow = 2.dp
    val elevationMedium = 4.dp
    private val elevationHigh = 16.dp
}
