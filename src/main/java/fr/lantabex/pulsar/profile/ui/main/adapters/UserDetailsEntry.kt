/*
 * The sealed base for profile detail rows: a title resource and optional details, null by default.
 */
package fr.lantabex.pulsar.profile.ui.main.adapters

import androidx.annotation.StringRes

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

sealed class UserDetailsEntry(
    @StringRes open val title: Int,
    val details: StringFactory? = null
)
