/*
 * Finds a view by ID in a DialogFragment's dialog, returning null both when the dialog does not
 * exist yet and when the ID is absent.
 */
package fr.lantabex.pulsar.ui.utils

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment

object ViewFinderDialog : (DialogFragment, Int) -> View? {

    override fun invoke(dialogFragment: DialogFragment, @IdRes id: Int): View? =
        findInDialog(dialogFragment, id)

    private fun findInDialog(dialogFragment: DialogFragment, @IdRes id: Int): View? =
        dialogFragment
            .dialog?.findViewById(id)

}
