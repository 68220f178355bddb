package fr.lantabex.pulsar.compose.utils

import androidx.compose.ui.unit.dp

/**
 * The spacings of the Compose screens.
 */
object Paddings {
    val standard = 16.dp
    val vertical = 8.dp
    val top = 24.dp
}
