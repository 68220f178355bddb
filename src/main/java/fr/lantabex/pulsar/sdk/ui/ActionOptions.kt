package fr.lantabex.pulsar.sdk.ui

import androidx.appcompat.app.AppCompatDialogFragment
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * The buttons of a message screen: a main one, and an optional second one. The actions receive the
 * dialog, so they can dismiss it. A second action without a label gets the "close" label.
 */
class ActionOptions(
    val primaryAction: AppCompatDialogFragment.() -> Unit,
    val primaryLabel: StringFactory,
    val secondaryAction: (AppCompatDialogFragment.() -> Unit)? = null,
    val secondaryLabel: StringFactory? = null
)
