package fr.lantabex.pulsar.sdk.utils.navigation

/**
 * A screen that shows its steps as fragments in [containerId]: back goes to the previous step,
 * and a close request may be answered (true) by the screen itself.
 */
interface FragmentNavigator {
    val containerId: Int

    fun navigateBack()

    fun handleCloseRequest(): Boolean
}
