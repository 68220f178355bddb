/*
 * Binds the keypad views in onViewCreated and builds one button per key. The presenter holds the
 * typed entry, and after each change this fragment only redraws the dots from
 * presenter.currentEntry. Between onViewCreated and onDestroyView it is the activity's back
 * handler, and onStart and onStop are passed on to the presenter.
 */
package fr.lantabex.pulsar.login.ui.login.password

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.GridLayout
import android.widget.TextView
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.ui.login.CancelableListener
import fr.lantabex.pulsar.login.ui.login.LoginCallback
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret

/**
 * The keypad of a confidential code: the digits are laid out in the order given in the "KEYS"
 * argument (the server shuffles them for each code), each typed digit shows as a dot. The host
 * activity (a [LoginCallback]) hands it the back press while it is shown.
 */
abstract class AbstractPasswordFragment : MvpFragment<LoginPasswordContract.View, LoginPasswordContract.Presenter>(R.layout.login_password_fragment),
    LoginPasswordContract.View, CancelableListener {

    /**
     * Read again on each access. A missing or non-list KEYS argument, such as the null list stored
     * when no order was given, falls back to the digits 0 to 9 in order.
     */
    private val keys: List<String>
        get() = (arguments?.getSerializable("KEYS") as? List<*>)?.map { it.toString() } ?: (0..9).map { it.toString() }

    private lateinit var title: TextView
    private lateinit var subtitle: TextView
    private lateinit var entry: TextView
    private lateinit var keypad: GridLayout
    private lateinit var submit: Button

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = view.findViewById(R.id.passwordTitle)
        subtitle = view.findViewById(R.id.passwordSubtitle)
        entry = view.findViewById(R.id.passwordEntry)
        keypad = view.findViewById(R.id.passwordKeypad)
        submit = view.findViewById(R.id.passwordValidate)
        keys.forEach { digit ->
            keypad.addView(Button(requireContext()).apply {
                text = digit
                // the five columns share the keypad's width (the window's): at a Button's own 88 dp the last ones lay past it
                layoutParams = GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f)).apply { width = 0 }
                setOnClickListener {
                    // Presses beyond the maximum length are ignored. For a fixed-length code the
                    // presenter submits and empties the entry on the last digit.
                    if (presenter.currentEntry.length < presenter.maxLength) {
                        presenter.onDigitAdded(digit)
                        showEntry()
                    }
                }
            })
        }
        view.findViewById<Button>(R.id.passwordErase).setOnClickListener {
            presenter.onPasswordRemoved()
            showEntry()
        }
        // The submit button is shown only for codes with a length range. It stays disabled until
        // the presenter enables it once the minimum length is reached.
        submit.visibility = if (presenter.hasVariableLength) View.VISIBLE else View.GONE
        submit.isEnabled = false
        submit.setOnClickListener { presenter.onPasswordValidated(presenter.currentEntry) }
        (activity as? LoginCallback)?.setCancelableListener(this)
    }

    override fun onStart() {
        super.onStart()
        presenter.onViewStarted()
    }

    override fun onStop() {
        presenter.onViewStopped()
        super.onStop()
    }

    override fun onDestroyView() {
        (activity as? LoginCallback)?.setCancelableListener(null)
        super.onDestroyView()
    }

    private fun showEntry() {
        // One dot for each typed digit, so the digits themselves are never shown.
        entry.text = "\u25CF".repeat(presenter.currentEntry.length)
    }

    override fun setTitle(title: Int) {
        this.title.setText(title)
    }

    override fun showPasswordSubtitle(subtitle: StringFactory?) {
        this.subtitle.text = subtitle?.interpret(requireContext())
        this.subtitle.visibility = if (subtitle != null) View.VISIBLE else View.GONE
    }

    override fun clearDigits() {
        presenter.onPasswordCleared()
        showEntry()
    }

    override fun setClickableEnable(enabled: Boolean) {
        // While the entry is empty the keys stay enabled even when disabling is asked for; for
        // example, enabled=false with no digits typed leaves every key clickable.
        for (i in 0 until keypad.childCount) keypad.getChildAt(i).isEnabled = enabled || presenter.currentEntry.isEmpty()
    }

    override fun setSubmitButtonEnabled(enabled: Boolean) {
        submit.isEnabled = enabled
    }

    /**
     * Called after the presenter has emptied the entry, so no dots are shown. The keypad stays
     * locked until a new keypad fragment replaces this one.
     */
    override fun onPasswordConfirmed() {
        showEntry()
        for (i in 0 until keypad.childCount) keypad.getChildAt(i).isEnabled = false
    }

    override fun isCancelable() = true

    override fun canGoBack() = true

    /**
     * The input presenter returns false, so the activity's presenter handles the back press.
     */
    override fun cancel(): Boolean = presenter.onBackPressed()
}
