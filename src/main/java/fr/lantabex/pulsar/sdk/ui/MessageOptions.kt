package fr.lantabex.pulsar.sdk.ui

import androidx.annotation.DrawableRes
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * The texts of a message screen: the title of the screen, the message's own title and text, an
 * illustration, a footer, and the server's own wording of the message when it gave one (shown in
 * place of [message]).
 */
data class MessageOptions(
    val screenTitle: StringFactory? = null,
    val title: StringFactory? = null,
    val message: StringFactory? = null,
    @DrawableRes val illustration: Int? = null,
    val footer: StringFactory? = null,
    val messageFromBAPI: StringFactory? = null
)
