/*
 * Shows a title above a description as two stacked text views built in code, with both texts
 * passed as arguments by newInstance.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * An information panel: a title over a description.
 */
class InfoFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            // The texts are read from the arguments when the view is created, so the ones set by
            // newInstance come back when the fragment is recreated. Without arguments, both views
            // show no text.
            addView(TextView(context).apply { text = arguments?.getString(KEY_TITLE) })
            addView(TextView(context).apply { text = arguments?.getString(KEY_DESCRIPTION) })
        }

    companion object {
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_DESCRIPTION = "KEY_DESCRIPTION"

        fun newInstance(title: String, description: String) = InfoFragment().apply {
            arguments = bundleOf(KEY_TITLE to title, KEY_DESCRIPTION to description)
        }
    }
}
