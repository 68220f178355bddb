/*
 * Shows a screen where the user sets the mock enrolment status, the eligibility flags, usage and
 * transaction types, and passes every change to the injected presenter. The binding is set as
 * content in initView. Listeners are attached in onPostCreate, and only then is presenter.load()
 * called; load reads the stored values and calls back showStatus to set the controls. Enrolment
 * and eligibility edits stay in the presenter until the validate button calls saveAndShowStatus.
 * Transaction-type choices are written as soon as the selection dialog returns.
 */
package fr.lantabex.pulsar.securpass.ui.mocksettings

import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import fr.lantabex.pulsar.comm.extension.android.toast
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.securpass.R
import fr.lantabex.pulsar.securpass.data.sdk.mock.MockSecurPassSDK
import fr.lantabex.pulsar.securpass.data.sdk.mock.MockSecurPassTransactionType
import fr.lantabex.pulsar.securpass.databinding.MockSecurPassSettingsActivityBinding
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassEligibilityStatus
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassEnrolmentStatusForMock
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassStatus
import fr.lantabex.pulsar.ui.utils.createSelectionModalDialog
import org.koin.android.ext.android.inject

/**
 * Mock SecurPass settings activity
 */
internal class MockSettingsActivity : MvpActivity<MockSettingsContract.View, MockSettingsContract.Presenter>(),
    MockSettingsContract.View {

    /**
     * The presenter calls this after a save, passing the enrolment and eligibility values joined
     * as text.
     */
    override fun showToast(statusToDisplay: String) {
        toast(this, statusToDisplay)
    }

    /**
     *  Presenter
     */
    override val presenter: MockSettingsContract.Presenter by inject()

    /**
     *  Binding
     */
    private val binding: MockSecurPassSettingsActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
        // Built on first access without locking. Every use is in an activity callback or a view
        // listener.
        MockSecurPassSettingsActivityBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // This is the first access to binding, so the layout is inflated here.
        setContentView(binding.root)
        setupToolbar(false)
    }

    /**
     * Every shown call from the presenter passes false, to uncheck the eligible switch when the
     * phone or card flag is cleared.
     */
    override fun showEligibleChecked(eligible: Boolean) {
        binding.eligibleSwitch.setSafeChecked(eligible)
    }

    /**
     * Used when eligibility is turned on, because the presenter then forces both the phone and
     * card flags to true.
     */
    override fun showPhoneAndCardChecked() {
        binding.hasCardSwitch.setSafeChecked(true)
        binding.hasPhoneNumberSwitch.setSafeChecked(true)
    }

    override fun showStatus(securPassStatus: SecurPassStatus) {
        // Maps the stored enrolment value back to its radio button by comparing it with each mock
        // entry's enrolmentStatus. A value that matches none leaves the group unchanged.
        when (securPassStatus.enrolmentStatus) {
            SecurPassEnrolmentStatusForMock.UNKNOWN.enrolmentStatus -> {
                binding.radioBtnUnknown.isChecked = true
            }
            SecurPassEnrolmentStatusForMock.NOT_ENROLLED.enrolmentStatus -> {
                binding.radioBtnNoEnrolment.isChecked = true
            }
            SecurPassEnrolmentStatusForMock.ENROLLED_LOCALLY.enrolmentStatus -> {
                binding.radioBtnTiedDevice.isChecked = true
            }
            SecurPassEnrolmentStatusForMock.ENROLLED_ON_OTHER_DEVICE.enrolmentStatus -> {
                binding.radioBtnTiedTopDevice.isChecked = true
            }
            SecurPassEnrolmentStatusForMock.ON_VALIDATION.enrolmentStatus -> {
                binding.radioBtnEnrolmentInProcess.isChecked = true
            }
            SecurPassEnrolmentStatusForMock.BLOCKED_STATUS.enrolmentStatus -> {
                binding.radioBtnBlocked.isChecked = true
            }
            SecurPassEnrolmentStatusForMock.TEMPORARY_LOCKED_STATUS.enrolmentStatus -> {
                binding.radioBtnTempBlocked.isChecked = true
            }
            else -> Unit
        }
        // The remaining controls are set from the status's own checks, except usage, which comes
        // from the presenter's separate usage flag.
        binding.radioBtnUndefined.setSafeChecked(securPassStatus.eligibilityStatus == SecurPassEligibilityStatus.UNDEFINED)
        binding.eligibleSwitch.setSafeChecked(securPassStatus.isEligible())
        binding.hasPhoneNumberSwitch.setSafeChecked(securPassStatus.hasPhoneNumber())
        binding.hasCardSwitch.setSafeChecked(securPassStatus.hasCard())
        binding.usageSwitch.setSafeChecked(presenter.isUsageEnabled)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // Each radio button id maps to one mock enrolment entry, and any other id is ignored. The
        // presenter only updates its in-memory status.
        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioBtn_unknown -> presenter.setEnrolmentStatus(SecurPassEnrolmentStatusForMock.UNKNOWN)
                R.id.radioBtn_no_enrolment -> presenter.setEnrolmentStatus(SecurPassEnrolmentStatusForMock.NOT_ENROLLED)
                R.id.radioBtn_tied_device -> presenter.setEnrolmentStatus(SecurPassEnrolmentStatusForMock.ENROLLED_LOCALLY)
                R.id.radioBtn_tied_top_device -> presenter.setEnrolmentStatus(SecurPassEnrolmentStatusForMock.ENROLLED_ON_OTHER_DEVICE)
                R.id.radioBtn_enrolment_in_process -> presenter.setEnrolmentStatus(SecurPassEnrolmentStatusForMock.ON_VALIDATION)
                R.id.radioBtn_blocked -> presenter.setEnrolmentStatus(SecurPassEnrolmentStatusForMock.BLOCKED_STATUS)
                R.id.radioBtn_temp_blocked -> presenter.setEnrolmentStatus(SecurPassEnrolmentStatusForMock.TEMPORARY_LOCKED_STATUS)
            }
        }

        binding.radioBtnUndefined.setOnCheckedChangeListener { _, isChecked ->
            presenter.setEligibilityUndefined(isChecked)
        }
        binding.eligibleSwitch.setOnCheckedChangeListener { _, isChecked ->
            presenter.setEligible(isChecked)
        }
        // setPhoneNumberAvailable(false) with a card available
        // corresponds to phone number is missing
        binding.hasPhoneNumberSwitch.setOnCheckedChangeListener { _, isChecked ->
            presenter.setPhoneNumberAvailable(isChecked)
        }
        binding.hasCardSwitch.setOnCheckedChangeListener { _, isChecked ->
            presenter.setCardAvailable(isChecked)
        }

        // Changes only the presenter's in-memory flag. It reaches preferences only when
        // saveTransactionTypes runs.
        binding.usageSwitch.setOnCheckedChangeListener { _, isChecked ->
            presenter.updateUsageEnabled(isChecked)
        }
        // Persists enrolment and eligibility only. Usage and transaction types are not part of
        // this save.
        binding.btnValidate.setOnClickListener {
            presenter.saveAndShowStatus()
        }
        binding.transactionTypeEdit.setOnClickListener {
            // Sorting by label fixes the order shown in the dialog. Both the preselected indexes
            // and the indexes the dialog returns refer to this sorted list. For example, types
            // labelled B and A become [A, B], so a stored B is preselected as index 1.
            val items = MockSecurPassSDK.allTransactionTypes.sortedBy { it.label }
            val selectedItems = presenter.transactionTypes
            val selectedIndexItems = items.mapIndexedNotNull { index, type ->
                if (selectedItems.contains(type)) index else null
            }

            createSelectionModalDialog(
                null,
                items = items.map { it.label },
                checkedItemsPositions = selectedIndexItems
            ) { data ->
                val newSelectedItems: List<MockSecurPassTransactionType> =
                    items.filterIndexed { index, _ -> data.contains(index) }
                // The result replaces the whole stored set, so unchecking every item stores an
                // empty set.
                presenter.saveTransactionTypes(newSelectedItems)
            }.apply {
                // If the dialog is a bottom sheet, it is expanded fully when shown.
                setOnShowListener {
                    (it as? BottomSheetDialog)?.let { dialog: BottomSheetDialog ->
                        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            }.show()
        }
        // Restores stored values and fills the controls through showStatus.
        presenter.load()
    }
}
