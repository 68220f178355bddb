/*
 * Hub screen states: either the ordered list of enabled features to render, or a coming-soon
 * placeholder when the list would be empty.
 */
package fr.lantabex.pulsar.edocumentsred.ui.main

import fr.lantabex.pulsar.edocumentsred.configuration.EdocumentsFeatures
import fr.lantabex.pulsar.sdk.ui.mvi.State

internal sealed interface EdocumentsHubState : State {

    data object DisplayComingSoon : EdocumentsHubState

    data class InitMenu(
        val items: List<EdocumentsFeatures>
    ) : EdocumentsHubState
}
