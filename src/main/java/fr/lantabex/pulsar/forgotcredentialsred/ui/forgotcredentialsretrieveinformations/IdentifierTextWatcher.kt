/*
 * Keeps the identifier field's end icon and the screen's submit button in step with each edit: the
 * icon follows whether the text is non-empty, then the activity re-checks the whole form.
 */
package fr.lantabex.pulsar.forgotcredentialsred.ui.forgotcredentialsretrieveinformations

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout
import unnamed.showEndIconWhen

class IdentifierTextWatcher(
    private val identifierLayout: TextInputLayout,
    private val activity: ForgotCredentialsRetrieveInformationsActivity,
) : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        identifierLayout.showEndIconWhen({ s?.isNotEmpty() == true })
        with(activity) { updateSubmitButton() }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}
