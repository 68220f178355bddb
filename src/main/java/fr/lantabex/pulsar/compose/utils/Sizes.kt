package fr.lantabex.pulsar.compose.utils

import androidx.compose.ui.unit.dp

/**
 * The sizes of the Compose screens' images and icons.
 */
object Sizes {
    val illustration = 160.dp
    val iconSize = 24.dp
    val defaultIconSize = 16.dp
    val highlightedIconSize = 24.dp
}
