package fr.lantabex.pulsar.accounts.ui.customtabs.creation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * The step of the custom-tabs screen that makes a tab ([KEY_IS_EDITION] false) or edits one,
 * a tab the customer made when [KEY_IS_CUSTOM_TAB]. Its form and presenter are not given (README).
 */
class CustomTabsCreationFragment : Fragment() {

    companion object {
        private const val KEY_IS_EDITION = "KEY_IS_EDITION"
        private const val KEY_IS_CUSTOM_TAB = "KEY_IS_CUSTOM_TAB"

        fun newInstance(isEdition: Boolean, isCustomTab: Boolean) = CustomTabsCreationFragment().apply {
            arguments = bundleOf(KEY_IS_EDITION to isEdition, KEY_IS_CUSTOM_TAB to isCustomTab)
        }
    }
}
