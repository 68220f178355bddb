/*
 * Drives the settings screen for a notification about an account's amount as a passive MVP view:
 * clicks, radio choices and typed amounts go to the presenter, and the presenter calls back to
 * fill the screen. The presenter is injected through Koin with the settings index read from the
 * launching intent. Choosing an account runs in a loop: presenter.openChoiceDetail leads to
 * openSelectionScreen, which starts the selection screen, and a RESULT_OK reply goes back to
 * presenter.onResultOk. Two loaders are used: contentLoader while content loads, and
 * settingsUpdateLoader for save or delete progress, whose success closes the screen.
 */
package fr.lantabex.pulsar.coach.ui.notifications.accountamount

import android.os.Bundle
import android.text.InputType
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import com.google.android.material.radiobutton.MaterialRadioButton
import fr.lantabex.pulsar.coach.R
import fr.lantabex.pulsar.coach.databinding.CoachNotificationsAccountAmountSettingsActivityBinding
import fr.lantabex.pulsar.coach.domain.model.enums.CoachNotificationAccountAmountTypeEnum
import fr.lantabex.pulsar.coach.ui.controller.startAccountSelection
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.utils.checkedIndex
import fr.lantabex.pulsar.ui.utils.dock
import fr.lantabex.pulsar.ui.utils.initInput
import fr.lantabex.pulsar.ui.utils.initInputLayout
import fr.lantabex.pulsar.ui.utils.reset
import fr.lantabex.pulsar.ui.utils.textValue
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class CoachNotificationsAccountAmountSettingsActivity :
    MvpActivity<CoachNotificationsAccountAmountSettingsContract.View, CoachNotificationsAccountAmountSettingsContract.Presenter>(),
    CoachNotificationsAccountAmountSettingsContract.View {

    /**
     * Inflated on first access in initView; NONE skips locking because only main-thread view code
     * reads it.
     */
    private val binding: CoachNotificationsAccountAmountSettingsActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
        CoachNotificationsAccountAmountSettingsActivityBinding.inflate(layoutInflater)
    }

    /**
     * Read on first use, which happens when the presenter is injected; -1 when the extra is
     * absent.
     */
    private val settingsIndex: Int by lazy {
        intent.getIntExtra("COACH_NOTIFICATIONS_ACCOUNT_AMOUNT_SETTINGS_INDEX", -1)
    }

    /**
     * Koin builds the presenter on first access and passes settingsIndex as its parameter.
     */
    override val presenter: CoachNotificationsAccountAmountSettingsContract.Presenter by inject { parametersOf(settingsIndex) }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true, true)
        tagManager
            .trackEvent("comptes_application_Pageload_alertesursolde_configuration")

        binding.saveButton.setOnClickListener {
            presenter.save()
        }
        binding.deleteButton.setOnClickListener {
            presenter.delete()
        }
        binding.choiceAccountLayout.root.setOnClickListener {
            presenter.openChoiceDetail()
        }
        binding.saveChoiceDock.dock(binding.accountAmountScrollContent)
    }

    override fun openSelectionScreen() {
        startAccountSelection(resultLauncher)
    }

    override fun showChoiceAccountDetail(choiceAccountDetail: StringFactory) {
        binding.choiceAccountLayout.choiceTitle.setText(R.string.coach_notifications_account_amount_choice_title)
        binding.choiceAccountLayout.choiceLabel.text = choiceAccountDetail.interpret(this)
    }

    override fun showTypes(
        currentType: CoachNotificationAccountAmountTypeEnum?,
        accountAmountTypeList: List<CoachNotificationAccountAmountTypeEnum>
    ) {
        binding.typeRadioGroup.reset()
        for ((index, typeItem) in accountAmountTypeList.withIndex()) {
            val radioButton = MaterialRadioButton(this).apply {
                text = getString(typeItem.labelRes)
                // Ids follow list position plus one, so a list of three types gets ids 1, 2 and 3.
                id = index + 1
            }
            binding.typeRadioGroup.addView(radioButton)
            // The current type is matched by key, not by instance; a null currentType leaves
            // nothing checked.
            if (typeItem.key == currentType?.key) {
                binding.typeRadioGroup.check(radioButton.id)
            }
        }
        // Set only after the initial check, so preselecting the current type does not call
        // selectType; checkedIndex is used directly as the list position.
        binding.typeRadioGroup.setOnCheckedChangeListener { _, _ ->
            presenter.selectType(
                accountAmountTypeList[binding.typeRadioGroup.checkedIndex()]
            )
        }
    }

    override fun setDeleteButtonVisible(isVisible: Boolean) {
        binding.deleteButton.isVisible = isVisible
    }

    override fun showAmount(amount: Int?) {
        binding.accountAmount.initInput()
        // Numeric input that also accepts negative amounts
        binding.accountAmount.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
        // A null amount leaves the field empty.
        amount?.let { binding.accountAmount.setText(it.toString()) }
        // Attached after setText, so the prefilled amount is not echoed to the presenter; each
        // edit sends the raw text.
        binding.accountAmount.addTextChangedListener(
            afterTextChanged = { presenter.onAmountChanged(binding.accountAmount.textValue()) }
        )
        binding.amountInputLayout.initInputLayout()
    }

    override fun enableSaveButton(isEnabled: Boolean, displayAlertInformation: Boolean) {
        binding.saveButton.isEnabled = isEnabled
        // Clickability follows the enabled state, so a disabled button also ignores taps.
        binding.saveButton.isClickable = isEnabled
        binding.saveChoiceButtonInformationError.isVisible = displayAlertInformation
    }

    override fun showUpdateLoader(message: Int) {
        binding.settingsUpdateLoader.startLoading(message)
    }

    override fun showToast(message: Int) {
        // Despite the name, the message is shown as an error state on the update loader.
        binding.settingsUpdateLoader.showError(message)
    }

    override fun hideLoaderUpdateSettingsSuccess() {
        // The screen closes only once the loader's success callback runs.
        binding.settingsUpdateLoader.showSuccess { finish() }
    }

    override fun showContentLoader() {
        binding.contentLoader.startLoading()
    }

    override fun hideContentLoader() {
        binding.contentLoader.stopLoading()
    }

    override fun hideLoaderWithError() {
        // The error layout appears after the loader has stopped.
        binding.contentLoader.stopLoading {
            binding.commonAccountContentErrorLayout.root.isVisible = true
        }
    }

    /**
     * Registered as a property initializer because registerForActivityResult has to be called
     * before the activity is started.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> handleResultCode(result.resultCode) }

    private fun handleResultCode(resultCode: Int) {
        // Only RESULT_OK is handled; a cancelled or other result leaves the screen unchanged.
        when (resultCode) {
            RESULT_OK -> {
                presenter.onResultOk()
            }
        }
    }
}
