/*
 * Collects a beneficiary's name, IBAN and favourite flag, passing every change to the presenter,
 * which decides when submit is enabled and when to create the beneficiary. The presenter calls
 * back to check the IBAN, to show the loader, dialogs and warnings, and finally navigateToPayee,
 * which returns the new id as the result. Each dialog hides the loader and can only be closed by
 * its OK button, which runs the presenter's callback.
 */
package fr.lantabex.pulsar.transfer.ui.newpayee

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.addTextChangedListener
import com.google.android.material.textfield.TextInputLayout
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.hideKeyboard
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.ui.controller.TransferIntentHelper
import fr.lantabex.pulsar.transfer.ui.utils.formatter.TextFormatterFactory
import fr.lantabex.pulsar.transfer.ui.utils.formatter.iban.IbanScore
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar
import org.koin.android.ext.android.inject

/**
 * The new beneficiary form (navigation key TRANSFER_NEW_PAYEE): a name and an IBAN, checked before
 * the bank is asked; the beneficiary created goes back to the screen that opened the form.
 */
class NewPayeeActivity : MvpActivity<NewPayeeContract.View, NewPayeeContract.Presenter>(), NewPayeeContract.View {

    override val presenter: NewPayeeContract.Presenter by inject()
    override val layoutId: Int = R.layout.transfer_new_payee

    private val name by lazy { findViewById<EditText>(R.id.transferNewPayeeName) }
    private val iban by lazy { findViewById<EditText>(R.id.transferNewPayeeIban) }
    private val ibanLayout by lazy { findViewById<TextInputLayout>(R.id.transferNewPayeeIbanLayout) }
    private val submit by lazy { findViewById<Button>(R.id.transferNewPayeeSubmit) }
    private val loader by lazy { findViewById<ContentLoadingProgressBar>(R.id.transferNewPayeeLoader) }

    override fun initView(savedInstanceState: Bundle?) {
        setupToolbar(showHome = true, showTitle = true)
        setTitle(R.string.transfer_new_payee_title)
        // Submit starts disabled until the presenter enables it.
        setSubmitEnabled(false)
        name.addTextChangedListener { presenter.updateName(it.toString()) }
        iban.addTextChangedListener {
            // Any edit removes an earlier IBAN error until the next check.
            ibanLayout.error = null
            presenter.updateIban(it.toString())
        }
        findViewById<CompoundButton>(R.id.transferNewPayeeFavorite).setOnCheckedChangeListener { _, checked -> presenter.updateFavorite(checked) }
        submit.setOnClickListener {
            hideKeyboard()
            presenter.addNewPayee()
        }
    }

    override fun checkIban(messageRes: Int): Boolean {
        // Spaces are removed before the formatter checks the IBAN, and an empty field is passed as
        // a single space so the formatter never gets an empty string.
        val valid = TextFormatterFactory.ibanFormatter.isValid(iban.text.toString().replace(" ", "").ifEmpty { " " })
        // The error text comes from the resource the presenter passes; a valid IBAN clears it.
        ibanLayout.error = if (valid) null else getString(messageRes)
        return valid
    }

    override fun setSubmitEnabled(isEnabled: Boolean) {
        submit.isEnabled = isEnabled
    }

    override fun showIbanScore(ibanScore: IbanScore) {
        // setText fires the text listener, so the presenter receives this IBAN through updateIban
        // and any IBAN error is cleared.
        iban.setText(ibanScore.iban)
    }

    /** The beneficiary created goes back to the screen that opened the form. */
    override fun navigateToPayee(payeeId: String) {
        // The caller reads the id under TransferIntentHelper.ACCOUNT_ID.
        setResult(Activity.RESULT_OK, Intent().putExtra(TransferIntentHelper.ACCOUNT_ID, payeeId))
        finish()
    }

    override fun showAlertDialog(message: String, onClick: () -> Unit) =
        showDialog(getString(R.string.transfer_new_payee_pending, message), onClick)

    override fun showConfirmationDialog(message: String, onConfirm: () -> Unit) =
        showDialog(getString(R.string.transfer_new_payee_added, message), onConfirm)

    /**
     * trim drops the space left over when the date or the time is empty.
     */
    override fun showSuccessWithDate(message: String, date: String, time: String, onClose: () -> Unit) =
        showDialog(getString(R.string.transfer_new_payee_added_from, message, "$date $time".trim()), onClose)

    override fun showLoading() = loader.start()

    override fun hideLoading() = loader.stopAndHide()

    override fun showWarning() {
        // Helper text, not an error, so editing the IBAN does not remove it.
        ibanLayout.helperText = getString(R.string.transfer_new_payee_not_eligible)
    }

    override fun displayTransferTechnicalError(error: Throwable?) {
        // A null error becomes an IllegalStateException, so showError always gets a throwable.
        showError(error ?: IllegalStateException())
    }

    private fun showDialog(message: String, onClose: () -> Unit) {
        hideLoading()
        AlertDialog.Builder(this)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> onClose() }
            .show()
    }
}
