/*
 * A section header entry that carries only a title string resource.
 */
package fr.lantabex.pulsar.profile.ui.main.adapters

import androidx.annotation.StringRes

internal data class SectionEntry(@StringRes override val title: Int) : UserDetailsEntry(title)
