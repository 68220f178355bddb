/*
 * Sets up the password-change screen on top of AbstractPasswordFragment by supplying a presenter
 * looked up under changePasswordQualifier and a factory that packs the screen's arguments.
 */
package fr.lantabex.pulsar.login.ui.login.password

import androidx.core.os.bundleOf
import fr.lantabex.pulsar.sdk.configuration.changePasswordQualifier
import org.koin.android.ext.android.inject

class ChangePasswordFragment : AbstractPasswordFragment() {
    override val presenter by inject<LoginPasswordContract.Presenter>(changePasswordQualifier)

    companion object {
        // The argument bundle always sets NUMERIC to true, and stores KEYS as the given list,
        // which may be null.
        fun newInstance(passwordAlignKeysOrder: List<String>?) = ChangePasswordFragment().apply {
            arguments = bundleOf(
                    "NUMERIC" to true,
                    "KEYS" to passwordAlignKeysOrder)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
