/*
 * Creates the sign-in keypad with its NUMERIC and KEYS arguments, storing a missing key order as a
 * null list so the base class falls back to 0 to 9. Its presenter is injected by Koin.
 */
package fr.lantabex.pulsar.login.ui.login.password

import android.os.Bundle
import org.koin.android.ext.android.inject

/**
 * The keypad of the current confidential code, at sign-in.
 */
class InputPasswordFragment : AbstractPasswordFragment() {

    override val presenter by inject<LoginPasswordContract.Presenter>()

    companion object {
        fun newInstance(numeric: Boolean, passwordAlignKeysOrder: List<String>?) = InputPasswordFragment().apply {
            arguments = Bundle().apply {
                putBoolean("NUMERIC", numeric)
                putStringArrayList("KEYS", passwordAlignKeysOrder?.let { ArrayList(it) })
            }
        }
    }
}
