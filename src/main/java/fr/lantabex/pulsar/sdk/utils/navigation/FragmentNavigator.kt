package fr.lantabex.pulsar.sdk.utils.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.replaceFragment as replaceIn

/**
 * A screen that shows its steps as fragments in one container. Screens name the container
 * [containerId] or [fragmentContainerId] and override the one they give; back goes to the previous
 * step, and a close request may be answered (true) by the screen itself.
 */
interface FragmentNavigator {
    val containerId: Int get() = fragmentContainerId

    val fragmentContainerId: Int get() = containerId

    /** What back does: the previous step, or leaving the screen. */
    fun handleBack() {}

    fun navigateBack() {}

    fun handleCloseRequest(): Boolean = false

    /** Shows [fragment] in the container: the first one fills it, each next one replaces it and back returns to the one before. */
    fun pushFragment(fragment: Fragment) {
        val manager = (this as FragmentActivity).supportFragmentManager
        val transaction = manager.beginTransaction().replace(containerId, fragment)
        if (manager.findFragmentById(containerId) != null) transaction.addToBackStack(null)
        transaction.commit()
    }

    /** Shows [fragment] in the container. */
    fun replaceFragment(fragment: Fragment) = (this as FragmentActivity).replaceIn(fragmentContainerId, fragment)
}
