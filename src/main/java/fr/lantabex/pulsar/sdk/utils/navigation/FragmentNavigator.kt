package fr.lantabex.pulsar.sdk.utils.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.replaceFragment as replaceIn

/**
 * A screen that shows its steps as fragments in one container, [fragmentContainerId].
 */
interface FragmentNavigator {
    val fragmentContainerId: Int

    /** What back does: the previous step, or leaving the screen. */
    fun handleBack()

    /** Shows [fragment] in the container. */
    fun replaceFragment(fragment: Fragment) = (this as FragmentActivity).replaceIn(fragmentContainerId, fragment)
}
