/*
 * Finds a view by ID under a Fragment's root view, returning null when there is no root view or no
 * match.
 */
package fr.lantabex.pulsar.ui.utils

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

object ViewFinderFragment : (Fragment, Int) -> View? {

    override fun invoke(fragment: Fragment, @IdRes id: Int): View? =
        findInFragment(fragment, id)

    private fun findInFragment(fragment: Fragment, @IdRes id: Int): View? =
        fragment.view
            ?.findViewById(id)

}
