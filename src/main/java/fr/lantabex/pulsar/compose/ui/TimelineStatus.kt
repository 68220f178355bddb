/*
 * Defines the three states of a timeline step, each with an icon size and theme colours for the
 * icon and for what lies before, at and after it.
 */
package fr.lantabex.pulsar.compose.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import fr.lantabex.pulsar.compose.theme.inactive
import fr.lantabex.pulsar.compose.utils.Sizes

enum class TimelineStatus(val iconSize: Dp) {
    DONE(Sizes.defaultIconSize),

    /**
     * Only the ongoing step gets the highlighted icon size.
     */
    ON_GOING(Sizes.highlightedIconSize),

    TO_BE_DONE(Sizes.defaultIconSize);

    /**
     * These getters are composable because MaterialTheme colours are read during composition.
     */
    val iconColor: Color
        @Composable
        get() = when (this) {
            DONE -> MaterialTheme.colorScheme.secondary
            ON_GOING -> MaterialTheme.colorScheme.primary
            TO_BE_DONE -> MaterialTheme.colorScheme.inactive
        }

    val beforeAndAtIconColor: Color
        @Composable
        get() = when (this) {
            DONE -> MaterialTheme.colorScheme.primary
            ON_GOING -> MaterialTheme.colorScheme.primary
            TO_BE_DONE -> MaterialTheme.colorScheme.inactive
        }

    /**
     * This stays primary only for DONE, so everything after the ongoing step turns inactive.
     */
    val afterIconColor: Color
        @Composable
        get() = when (this) {
            DONE -> MaterialTheme.colorScheme.primary
            ON_GOING -> MaterialTheme.colorScheme.inactive
            TO_BE_DONE -> MaterialTheme.colorScheme.inactive
        }
}
