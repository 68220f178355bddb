/*
 * Runs the screen where the user enters the details used to retrieve forgotten credentials, as the
 * view side of an injected presenter. Its view-interface overrides show or hide the fields, attach
 * their watchers and listeners, and fill the bank list. Every edit, bank choice or picked date
 * ends in updateSubmitButton, which asks presenter.isFormValid whether submit is enabled. Bank
 * state lives in selectedBank, bankSelected and the two index fields, and the chosen date in
 * birthDateIso. submitRetrieval packs these with the field texts into a
 * RetrieveInformationsRequest. The close action finishes this screen and
 * ForgotCredentialsInformationActivity, and the live instance is exposed through
 * getActiveActivity.
 */
package fr.lantabex.pulsar.forgotcredentialsred.ui.forgotcredentialsretrieveinformations

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import androidx.core.view.isVisible
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import fr.lantabex.pulsar.forgotcredentialsred.ui.forgotcredentialsinformation.ForgotCredentialsInformationActivity
import fr.lantabex.pulsar.sdkred.ui.MvpActivity
import org.koin.android.ext.android.inject
import unnamed.ActivityForgotCredentialsRetrieveInformationsBinding
import unnamed.DateFormats
import unnamed.Drawables
import unnamed.ForgotCredentialsRetrieveInformationsPresenter
import unnamed.ForgotCredentialsRetrieveInformationsView
import unnamed.Ids
import unnamed.RetrieveInformationsRequest
import unnamed.ScreenResources
import unnamed.Strings
import unnamed.hideLoadingOverlay
import unnamed.millisToLocalDate
import unnamed.setCustomEndIcon
import unnamed.setDebouncedOnClickListener
import unnamed.showEndIconWhen
import unnamed.showLoadingOverlay

class ForgotCredentialsRetrieveInformationsActivity :
    MvpActivity<ForgotCredentialsRetrieveInformationsView, ForgotCredentialsRetrieveInformationsPresenter>(),
    ForgotCredentialsRetrieveInformationsView {

    /**
     * Koin's inject is lazy, so the presenter is only resolved when the presenter override is
     * first read.
     */
    private val presenterLazy: ForgotCredentialsRetrieveInformationsPresenter by inject()
    override val presenter: ForgotCredentialsRetrieveInformationsPresenter
        get() = presenterLazy

    private var isInteractive = false
    override fun isInteractiveState() = isInteractive
    override fun showLoader() {
        showLoadingOverlay(this)
    }

    override fun hideLoader() {
        hideLoadingOverlay(this)
    }

    override fun getTitleResId() = ScreenResources.retrieveInformations


    /* ---------------------------------------------------------------------------------------------
     * ACCOUNT NUMBER VIEW PROPERTIES
     * -------------------------------------------------------------------------------------------*/

    override fun setAccountNumberVisible(isVisible: Boolean) {
        // The watcher is attached whatever isVisible is, so edits to the field always reach
        // updateSubmitButton.
        val accountNumberLayout = binding.accountNumber
        binding.accountNumberText.addTextChangedListener(
            AccountNumberTextWatcher(accountNumberLayout, this),
        )
        accountNumberLayout.isVisible = isVisible
    }

    /* ---------------------------------------------------------------------------------------------
     * IDENTIFIER VIEW PROPERTIES
     * -------------------------------------------------------------------------------------------*/

    override fun setIdentifierVisible(isVisible: Boolean) {
        val identifierLayout = binding.identifier
        binding.identifierText.addTextChangedListener(IdentifierTextWatcher(identifierLayout, this))
        identifierLayout.isVisible = isVisible
    }

    /* ---------------------------------------------------------------------------------------------
     * SIREN VIEW PROPERTIES
     * -------------------------------------------------------------------------------------------*/

    override fun setSirenVisible(isVisible: Boolean) {
        val sirenLayout = binding.sirenNumber
        binding.sirenNumberText.addTextChangedListener(SirenTextWatcher(sirenLayout, this))
        sirenLayout.isVisible = isVisible
    }

    /* ---------------------------------------------------------------------------------------------
     * PHONE VIEW PROPERTIES
     * -------------------------------------------------------------------------------------------*/

    override fun watchPhoneNumber() {
        binding.phoneNumberText.addTextChangedListener(
            object : TextWatcher {
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    binding.phoneNumber.showEndIconWhen({ s?.isNotEmpty() == true })
                    // Clearing the error on each edit means a message from showPhoneError lasts
                    // only until the user next changes the number.
                    binding.phoneNumber.error = null
                    updateSubmitButton()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun afterTextChanged(s: Editable?) {}
            },
        )
    }

    override fun showPhoneError() {
        binding.phoneNumber.error = getString(Strings.phoneNumberError)
    }

    /* ---------------------------------------------------------------------------------------------
     * BANK VIEW PROPERTIES
     * -------------------------------------------------------------------------------------------*/

    private lateinit var itemsSpinner: Array<CharSequence>

    /**
     * Both the end icon and the text field open showBankDialog, which reads itemsSpinner, so
     * showBankList must have run before either is tapped.
     */
    override fun setBankVisible(isVisible: Boolean) {
        val bankLayout = binding.bankSelection
        bankLayout.setCustomEndIcon(Drawables.bankSelectionIcon)
        bankLayout.isVisible = isVisible
        bankLayout.setEndIconOnClickListener(::onBankFieldClick)
        binding.bankSelectionText.setOnClickListener(::onBankIconClick)
    }

    /**
     * With exactly one label the choice is made for the user: it becomes selectedBank, both
     * indexes become 0, the field is hidden and submit is re-checked. With any other count, zero
     * included, the user picks through showBankDialog. The loader started in initView stops either
     * way.
     */
    override fun showBankList(listeCaissesLibelle: List<String>) {
        itemsSpinner = listeCaissesLibelle.toTypedArray<CharSequence>()
        if (itemsSpinner.size == 1) {
            selectedBank = itemsSpinner[0].toString()
            bankSelected = true
            pendingBankIndex = 0
            confirmedBankIndex = 0
            binding.bankSelection.isVisible = false
            updateSubmitButton()
        }
        binding.loader.stopLoading()
    }

    /* ---------------------------------------------------------------------------------------------
     * BIRTHDATE VIEW PROPERTIES
     * -------------------------------------------------------------------------------------------*/

    private val datePicker =
        MaterialDatePicker.Builder
            .datePicker()
            .setSelection(MaterialDatePicker.todayInUtcMilliseconds())
            .build()

    /**
     * Set only by the date picker's confirm. While null, submitRetrieval sends an empty string,
     * and validation reads the displayed birthDateText instead of this value.
     */
    private var birthDateIso: String? = null

    override fun setBirthDateVisible(isVisible: Boolean) {
        binding.birthDate.isVisible = isVisible
        binding.birthDateText.setDebouncedOnClickListener { showDatePicker() }
    }
    /* ---------------------------------------------------------------------------------------------
     * API CALL
     * -------------------------------------------------------------------------------------------*/

    override fun bindSubmitClick() {
        binding.submitButton.setOnClickListener(::onSubmitClick)
    }

    /* ---------------------------------------------------------------------------------------------
     * VIEW PROPERTIES
     * -------------------------------------------------------------------------------------------*/

    private var selectedBank: String = ""
    /**
     * Position of the last confirmed bank, -1 while none. It pre-checks the dialog's list and is
     * sent as selectedBankIndex.
     */
    private var confirmedBankIndex = -1
    /**
     * Once true it is never reset. It is set by a confirm with an index >= 0 or by a single-bank
     * list, and passed to isFormValid as isBankSelected.
     */
    private var bankSelected = false
    /**
     * Ticked but not yet confirmed. It is reset to confirmedBankIndex each time the dialog opens,
     * so a cancelled tap is discarded.
     */
    private var pendingBankIndex = -1

    /**
     * Inflated on first access. LazyThreadSafetyMode.NONE skips locking, so the binding must only
     * be touched from the UI thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityForgotCredentialsRetrieveInformationsBinding.inflate(layoutInflater)
    }

    /* ---------------------------------------------------------------------------------------------
     * METHODS
     * -------------------------------------------------------------------------------------------*/

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true)
        // Stopped in showBankList once the bank labels arrive.
        binding.loader.startLoading(Strings.loadingMessage)
        // Registers this instance for getActiveActivity; onDestroy clears it.
        activeActivity = this
    }

    override fun setToolbarTitle(titleResId: Int) {
        binding.toolbar.setTitle(getString(titleResId))
    }

    private fun finishRetrieveInformationFlow(): Boolean {
        // The safe call skips the earlier screen when getActivity returns null. Returning true
        // tells onOptionsItemSelected the close item was handled.
        ForgotCredentialsInformationActivity.getActivity()?.finish()
        finish()
        return true
    }

    /* ---------------------------------------------------------------------------------------------
     * LISTENERS
     * -------------------------------------------------------------------------------------------*/

    override fun onOptionsItemSelected(item: MenuItem) =
        when (item.itemId) {
            Ids.actionClose -> finishRetrieveInformationFlow()
            else -> super.onOptionsItemSelected(item)
        }

    /**
     * A tap only records the pending index. Confirm copies it, sets selectedBank and bankSelected
     * and writes the bank name into the field.
     */
    private fun showBankDialog() {
        // Example: confirm bank 2, reopen, tap 4, cancel. selectedBank and confirmedBankIndex stay
        // at 2, and the next opening resets pending to 2 and pre-checks it.
        pendingBankIndex = confirmedBankIndex
        MaterialAlertDialogBuilder(this)
            .setTitle(Strings.bankSelectionTitle)
            .setSingleChoiceItems(
                itemsSpinner,
                confirmedBankIndex,
            ) { _, item ->
                pendingBankIndex = item
                updateSubmitButton()
            }.setPositiveButton(
                Strings.dialogConfirm,
            ) { _, _ ->
                if (pendingBankIndex >= 0) {
                    // The guard is needed when the dialog opened with no confirmed bank and
                    // confirm was pressed without a tap. pendingBankIndex is then -1, so
                    // selectedBank and bankSelected keep their values.
                    selectedBank = itemsSpinner[pendingBankIndex].toString()
                    bankSelected = true
                }
                binding.bankSelection.hint = getString(Strings.bankSelectionHint)
                binding.bankSelectionText.setText(selectedBank)
                confirmedBankIndex = pendingBankIndex
                updateSubmitButton()
            }.setNegativeButton(
                Strings.dialogCancel,
            ) { dialog, _ ->
                dialog.dismiss()
            }.create()
            .show()
    }

    private fun showDatePicker() {
        // The picker instance lives as long as the activity, so the previous opening's listener is
        // removed first. Without this, one confirm would run every listener added so far.
        datePicker.clearOnPositiveButtonClickListeners()
        datePicker.addOnPositiveButtonClickListener { selectionInMilliSec ->
            val localDate = millisToLocalDate(selectionInMilliSec)
            binding.birthDate.hint = getString(Strings.birthDateHint)
            binding.birthDateText.setText(localDate.format(DateFormats.displayDate))
            // ISO date with a midnight time part
            birthDateIso = localDate.format(DateFormats.isoDate) + "T00:00:00"
            updateSubmitButton()
        }
        datePicker.show(supportFragmentManager, null)
    }

    private fun submitRetrieval(view: View) {
        // bankCode is the chosen bank label and selectedBankIndex its position. The other fields
        // are the inputs' raw texts, sent even for hidden layouts.
        presenter.retrieveInformations(
            requestBean =
                RetrieveInformationsRequest(
                    bankCode = selectedBank,
                    phoneNumber = binding.phoneNumberText.text.toString(),
                    birthDate = birthDateIso ?: "",
                    accountNumber = binding.accountNumberText.text.toString(),
                    siret = binding.sirenNumberText.text.toString(),
                    clientNumber = binding.identifierText.text.toString(),
                ),
            selectedBankIndex = confirmedBankIndex,
        )
    }

    /**
     * Recomputed from the current inputs on every call, so the button reflects the latest state.
     * The rules live in presenter.isFormValid. It is not private so the separate watcher classes
     * can call it.
     */
    internal fun updateSubmitButton() {
        binding.submitButton.isEnabled =
            presenter.isFormValid(
                isBankSelected = bankSelected,
                accountNumber = binding.accountNumberText.text.toString(),
                identifier = binding.identifierText.text.toString(),
                birthDate = binding.birthDateText.text.toString(),
                siret = binding.sirenNumberText.text.toString(),
                phoneNumber = binding.phoneNumberText.text.toString(),
            )
    }

    companion object {
        /**
         * Static reference to the instance whose initView ran most recently.
         */
        private var activeActivity: Activity? = null

        fun getActiveActivity() = activeActivity
    }

    override fun onDestroy() {
        // The identity check leaves the reference alone if another instance has replaced it since.
        if (activeActivity === this) activeActivity = null
        super.onDestroy()
    }

    private fun onBankFieldClick(
        view: View,
    ) = showBankDialog()

    private fun onBankIconClick(
        view: View,
    ) = showBankDialog()

    private fun onSubmitClick(
        view: View,
    ) {
        submitRetrieval(view)
    }
}
