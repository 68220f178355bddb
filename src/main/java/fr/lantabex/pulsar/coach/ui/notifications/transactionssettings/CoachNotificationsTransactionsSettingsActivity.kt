/*
 * Screen for editing one transactions-notification setting: a name, an amount, a set of
 * transaction types and an income choice, with save and delete buttons. The activity holds no
 * settings state of its own. The presenter pushes values in through the View methods, and each
 * text change, checkbox toggle, radio selection or button click is forwarded back to the
 * presenter. Loading the initial data uses `transactionsLoader`, while saving uses a second
 * loader, `settingsTransactionsUpdateLoader`, whose success callback closes the screen.
 */
package fr.lantabex.pulsar.coach.ui.notifications.transactionssettings

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.radiobutton.MaterialRadioButton
import fr.lantabex.pulsar.coach.databinding.CoachNotificationsTransactionsSettingsActivityBinding
import fr.lantabex.pulsar.coach.domain.model.enums.CoachNotificationTransactionsIncomeEnum
import fr.lantabex.pulsar.coach.domain.model.enums.CoachNotificationTransactionsTypeEnum
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import fr.lantabex.pulsar.sdk.utils.extension.android.param
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.utils.amountText
import fr.lantabex.pulsar.ui.utils.applyAmountFormat
import fr.lantabex.pulsar.ui.utils.checkedIndex
import fr.lantabex.pulsar.ui.utils.clearChoices
import fr.lantabex.pulsar.ui.utils.setupInput
import fr.lantabex.pulsar.ui.utils.setupScroll
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

internal class CoachNotificationsTransactionsSettingsActivity :
        MvpActivity<CoachNotificationsTransactionsSettingsContract.View, CoachNotificationsTransactionsSettingsContract.Presenter>(),
        CoachNotificationsTransactionsSettingsContract.View {

    private val binding by viewBinding(CoachNotificationsTransactionsSettingsActivityBinding::inflate)

    /**
     * Read through `param` with -1 as the fallback, then handed unchanged to the presenter through
     * `parametersOf` the first time `presenter` is accessed, because `inject` is lazy.
     */
    private val settingsIndex by param("COACH_NOTIFICATIONS_TRANSACTIONS_SETTINGS_INDEX", -1)
    override val presenter: CoachNotificationsTransactionsSettingsContract.Presenter by inject { parametersOf(settingsIndex) }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)

        setupToolbar(true, true)

        tagManager.trackPage("comptes_application_Pageload_alertepersonnalisee_configuration")
        // Both buttons only forward the click, so all save and delete behaviour lives in the
        // presenter.
        binding.saveChoiceButton.setOnClickListener {
            presenter.saveChoice()
        }
        binding.deleteButton.setOnClickListener {
            presenter.deleteTransaction()
        }
        setupScroll(binding.saveChoiceDock, binding.transactionsScrollContent)
    }

    override fun setToolbarTitle(title: StringFactory) {
        supportActionBar?.apply {
            this.title = title.interpret(this@CoachNotificationsTransactionsSettingsActivity)
        }
    }

    /**
     * The initial amount is set before the watcher is attached, so prefilling does not call
     * `updateAmount`. A null amount leaves the field's current text untouched.
     */
    override fun setAmountInput(amount: Int?) {
        binding.amountInput.apply {
            applyAmountFormat()
            amount?.let {
                setText(it.toString())
            }
            inputType = InputType.TYPE_CLASS_NUMBER
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(charSequence: Editable) {
                    // Sends the result of `amountText()` rather than the raw `Editable`, on every
                    // change, including when the field is cleared.
                    presenter.updateAmount(this@apply.amountText())
                }

                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            })
        }
        binding.amountInputLayout.setupInput()
    }

    override fun showTypeChoices(
        currentTypeList: List<CoachNotificationTransactionsTypeEnum>,
        typeList: List<CoachNotificationTransactionsTypeEnum>
    ) {
        // Removing the old views first lets the presenter call this again to rebuild the list
        // without duplicating checkboxes.
        binding.typesContainer.removeAllViews()
        typeList.forEach { type ->
            MaterialCheckBox(this@CoachNotificationsTransactionsSettingsActivity).apply {
                text = getString(type.label)
                // The checked state is set before the listener is attached, so building the list
                // does not call `toggleType`. Each later change calls `toggleType` without passing
                // the new state, so the presenter must track membership itself.
                isChecked = currentTypeList.contains(type)
                binding.typesContainer.addView(this)
                setOnCheckedChangeListener { _, _ ->
                    presenter.toggleType(type)
                }
            }
        }
    }

    override fun showIncomeChoices(
        currentIncome: CoachNotificationTransactionsIncomeEnum?,
        incomeList: List<CoachNotificationTransactionsIncomeEnum>
    ) {
        binding.incomeRadioGroup.clearChoices()
        incomeList.forEachIndexed { index, income ->
            MaterialRadioButton(this@CoachNotificationsTransactionsSettingsActivity).apply {
                text = getString(income.label)
                // Radio ids are 1-based, so index 2 gets id 3. `check(id)` below relies on these
                // ids.
                id = (index + 1)
                binding.incomeRadioGroup.addView(this)
                // Matching is by `value`, not by identity. Checking happens before the group
                // listener is set, so the preselection does not call `selectIncome`.
                if (currentIncome != null && income.value == currentIncome.value) {
                    binding.incomeRadioGroup.check(id)
                }
            }
        }
        // `checkedIndex()` is used to index into `incomeList`, so the buttons must stay in the
        // same order as the list they were built from.
        binding.incomeRadioGroup.setOnCheckedChangeListener { _, _ ->
            presenter.selectIncome(incomeList[binding.incomeRadioGroup.checkedIndex()])
        }
    }

    override fun showNameInput(title: String, shouldFocus: Boolean) {
        binding.nameInput.apply {
            setText(title)
            // Moves the cursor to the end of the prefilled title. The text is set before the
            // watcher is added, so prefilling does not call `updateName`.
            setSelection(title.length)
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    presenter.updateName(this@apply.text.toString())
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })
            if (shouldFocus) requestFocus()
        }
        binding.nameInputLayout.setupInput()
    }

    override fun setDeleteButtonVisible(isVisible: Boolean) {
        binding.deleteButton.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * `isClickable` mirrors `isEnabled`, and `displayAlertInformation` independently controls the
     * separate empty-information text. The contract defaults `displayAlertInformation` to false.
     */
    override fun enableSaveButton(isEnabled: Boolean, displayAlertInformation: Boolean) {
        binding.saveChoiceButton.isEnabled = isEnabled
        binding.saveChoiceButton.isClickable = isEnabled
        binding.saveChoiceButtonInformationEmpty.visibility = if (displayAlertInformation) View.VISIBLE else View.GONE
    }

    override fun showLoader() {
        binding.transactionsLoader.showLoading()
    }

    override fun hideLoader() {
        binding.transactionsLoader.hideLoading()
    }

    override fun hideLoaderWithError() {
        // The error layout is made visible only inside the loader's stop callback.
        binding.transactionsLoader.stopLoading {
            binding.errorLayout.root.visibility = View.VISIBLE
        }
    }

    override fun hideLoaderUpdateSuccess() {
        // `finish()` runs from the loader's success callback, so the screen closes only after that
        // callback fires.
        binding.settingsTransactionsUpdateLoader.showSuccess {
            finish()
        }
    }

    override fun showUpdateError(message: Int) {
        binding.settingsTransactionsUpdateLoader.showError(message)
    }

    override fun showUpdateMessage(message: Int) {
        // Unlike `showUpdateError`, which passes the resource id straight to the loader, this
        // resolves the id to a string with `getString` first.
        binding.settingsTransactionsUpdateLoader.showMessage(getString(message))
    }
}
