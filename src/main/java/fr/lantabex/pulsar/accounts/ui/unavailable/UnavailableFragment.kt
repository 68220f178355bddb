/*
 * Shows a title and a message that newInstance packs into the fragment's arguments. onViewCreated
 * reads them back under the same private keys into the layout's two text views, and the presenter
 * comes from Koin.
 */
package fr.lantabex.pulsar.accounts.ui.unavailable

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import org.koin.android.ext.android.inject

/**
 * Tells the user that a part of the accounts could not be loaded: a title and a message.
 */
class UnavailableFragment : MvpFragment<UnavailableContract.View, UnavailableContract.Presenter>(R.layout.accounts_unavailable_fragment),
    UnavailableContract.View {

    /**
     * Resolved lazily from Koin on first access, so a definition for UnavailableContract.Presenter
     * must be loaded by then or that access throws.
     */
    override val presenter: UnavailableContract.Presenter by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments or a key, getString gives null and the text view stays empty, which is
        // what a fragment built by its bare constructor shows.
        view.findViewById<TextView>(R.id.unavailableTitle).text = arguments?.getString(KEY_TITLE)
        view.findViewById<TextView>(R.id.unavailableMessage).text = arguments?.getString(KEY_MESSAGE)
    }

    companion object {
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_MESSAGE = "KEY_MESSAGE"

        /**
         * The arguments bundle is restored when the system recreates the fragment, so the texts
         * survive that recreation.
         */
        fun newInstance(title: String, message: String) = UnavailableFragment().apply {
            arguments = bundleOf(KEY_TITLE to title, KEY_MESSAGE to message)
        }
    }
}
