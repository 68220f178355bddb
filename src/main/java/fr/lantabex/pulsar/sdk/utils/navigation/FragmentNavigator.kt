package fr.lantabex.pulsar.sdk.utils.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.FragmentAnimationTransaction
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

    /** Shows [fragment] in the container with the [animationEnter] and [animationExit] animations. */
    fun replaceFragment(fragment: Fragment, animationEnter: Int?, animationExit: Int?) =
        (this as FragmentActivity).replaceIn(fragmentContainerId, fragment, FragmentAnimationTransaction(animationEnter, animationExit))

    /** Shows [fragment] in place of the container's one, animated by [animationTransaction] when [animate]; with [addToBackStack] back brings the previous one. */
    fun showFragment(
        fragment: Fragment,
        animationTransaction: FragmentAnimationTransaction? = null,
        addToBackStack: Boolean = false,
        animate: Boolean = true
    ) = (this as FragmentActivity).replaceIn(fragmentContainerId, fragment, animationTransaction?.takeIf { animate }, addToBackStack)

    fun removeFragment(fragment: Fragment) {
        (this as FragmentActivity).supportFragmentManager.beginTransaction().remove(fragment).commit()
    }

    /** Adds [fragment] over the container's one, animated by [animationTransaction] when [animate]. */
    fun addFragmentWithAnimation(
        fragment: Fragment,
        animationTransaction: FragmentAnimationTransaction,
        addToBackStack: Boolean = false,
        animate: Boolean = true
    ) {
        (this as FragmentActivity).supportFragmentManager.beginTransaction().apply {
            if (animate) animationTransaction.run { setCustomAnimations(enter ?: 0, exit ?: 0, enterPrevious ?: 0, exitNext ?: 0) }
            add(fragmentContainerId, fragment)
            if (addToBackStack) addToBackStack(null)
        }.commit()
    }

    fun addFragment(fragment: Fragment, addToBackStack: Boolean = false, animate: Boolean = false) =
        addFragmentWithAnimation(fragment, FragmentAnimationTransaction(null, null), addToBackStack, animate)
}
