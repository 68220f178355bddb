package fr.lantabex.pulsar.sdk.utils.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * A screen that shows its steps as fragments in the view [containerId]: the first one pushed fills
 * it, each next one replaces it and back returns to the one before.
 */
interface FragmentNavigator {
    val containerId: Int

    fun pushFragment(fragment: Fragment) {
        val manager = (this as FragmentActivity).supportFragmentManager
        val transaction = manager.beginTransaction().replace(containerId, fragment)
        if (manager.findFragmentById(containerId) != null) transaction.addToBackStack(null)
        transaction.commit()
    }
}
