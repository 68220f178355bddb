/*
 * Holds one hub tile: an optional drawable, a title, a subtitle, and its linked feature.
 */
package fr.lantabex.pulsar.edocumentsred.ui.main

import androidx.annotation.DrawableRes
import fr.lantabex.pulsar.edocumentsred.configuration.EdocumentsFeatures

data class EdocumentHubUIItem(
    @DrawableRes val picto: Int?,
    val title: String,
    val subtitle: String,
    val feature: EdocumentsFeatures
)
