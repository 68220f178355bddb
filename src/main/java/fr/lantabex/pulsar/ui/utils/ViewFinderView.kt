/*
 * Finds a view by ID in a view's subtree, including the view itself, and throws
 * IllegalStateException when nothing matches.
 */
package fr.lantabex.pulsar.ui.utils

import android.view.View
import androidx.annotation.IdRes

object ViewFinderView : (View, Int) -> View {

    override fun invoke(view: View, @IdRes id: Int): View =
        findInView(view, id)

    private fun findInView(view: View, @IdRes id: Int): View =
        view.findViewById<View>(id) ?: error("View ID $id not found.")

}
