/*
 * Finds a view by ID in an Activity. Unlike the Fragment and Dialog finders, it throws an
 * IllegalStateException naming the Activity class instead of returning null.
 */
package fr.lantabex.pulsar.ui.utils

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes

object ViewFinderActivity : (Activity, Int) -> View {

    override fun invoke(activity: Activity, @IdRes id: Int): View =
        findInActivity(activity, id)

    private fun findInActivity(activity: Activity, @IdRes id: Int): View =
        activity.findViewById<View>(id)
            ?: throw IllegalStateException("View ID $id not found in ${activity.javaClass.simpleName}.")

}
