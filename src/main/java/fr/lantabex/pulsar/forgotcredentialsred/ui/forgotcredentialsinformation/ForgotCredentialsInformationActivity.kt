/*
 * Information screen for a lost identifier or a lost password, with the presenter choosing the
 * mode from the intent. initView prepares the window, content and toolbar, saves this instance in
 * the companion, then starts the presenter with what ForgotCredentialsIntentReader reads from the
 * intent. The presenter calls one of the two show methods, which reveals that mode's layout, sets
 * the title and wires the customer-type button to a dialog. The dialog sends the chosen
 * CustomerType back to the presenter. getActivity exposes the instance saved at creation until
 * onDestroy clears it.
 */
package fr.lantabex.pulsar.forgotcredentialsred.ui.forgotcredentialsinformation

import android.app.Activity
import android.os.Bundle
import androidx.core.view.isVisible
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import fr.lantabex.pulsar.sdk.utils.extension.android.setupWindow
import fr.lantabex.pulsar.sdkred.ui.BaseMvpActivity
import org.koin.android.ext.android.inject
import unnamed.ActivityForgotCredentialsInformationBinding
import unnamed.CustomerType
import unnamed.ForgotCredentialsInformationPresenter
import unnamed.ForgotCredentialsInformationView
import unnamed.ForgotCredentialsIntentReader
import unnamed.ForgotCredentialsNavigator
import unnamed.ForgotCredentialsResources
import unnamed.ForgotCredentialsStrings

class ForgotCredentialsInformationActivity :
    BaseMvpActivity<ForgotCredentialsInformationView, ForgotCredentialsInformationPresenter>(),
    ForgotCredentialsInformationView {

    override val presenter: ForgotCredentialsInformationPresenter by inject()

    private val binding: ActivityForgotCredentialsInformationBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityForgotCredentialsInformationBinding.inflate(layoutInflater)
    }
    /**
     * Supplies a title resource to the base activity.
     */
    override fun getTitleResId(): Int = ForgotCredentialsResources.informationTitle

    /**
     * Fixed at false and returned by isBackPressEnabled.
     */
    private val backPressEnabled = false

    override fun initView(savedInstanceState: Bundle?) {
        setupWindow()
        setContentView(binding.root)

        setupToolbar()
        // Set on every creation and cleared when that instance is destroyed, so getActivity()
        // returns the latest instance while it is alive.
        currentActivity = this
        presenter.start(ForgotCredentialsIntentReader.read(intent))
    }

    override fun onDestroy() {
        // The identity check makes sure that, when a newer instance has already replaced the
        // reference, an older instance being destroyed does not clear it.
        if (currentActivity === this) {
            currentActivity = null
        }
        super.onDestroy()
    }

    override fun showLostIdentifierInformation(dialogMessageResId: Int) {
        with(binding) {
            lostIdentifierInformationLayout.isVisible = true
            toolbar.setTitle(getString(ForgotCredentialsStrings.lostIdentifierTitle))
        }
        // The dialog text differs between the two modes and comes from the presenter.
        bindDialogTrigger(dialogMessageResId)
    }

    override fun isBackPressEnabled() = backPressEnabled

    override fun showLostPasswordInformation(dialogMessageResId: Int) {
        with(binding) {
            lostPasswordInformationLayout.isVisible = true
            toolbar.setTitle(getString(ForgotCredentialsStrings.lostPasswordTitle))
        }
        bindDialogTrigger(dialogMessageResId)
    }

    override fun launchHelp() {
        ForgotCredentialsNavigator.openHelp(this)
    }

    // Asks whether the customer is a professional or an individual
    private fun bindDialogTrigger(dialogMessageResId: Int) {
        with(binding) {
            // Each click builds a fresh dialog, and the positive or negative answer maps to
            // PROFESSIONAL or INDIVIDUAL respectively.
            customerTypeButton.setOnClickListener {
                MaterialAlertDialogBuilder(this@ForgotCredentialsInformationActivity)
                    .setMessage(dialogMessageResId)
                    .setPositiveButton(ForgotCredentialsStrings.professionalButton) { _, _ ->
                        presenter.onCustomerTypeSelected(CustomerType.PROFESSIONAL)
                    }
                    .setNegativeButton(ForgotCredentialsStrings.individualButton) { _, _ ->
                        presenter.onCustomerTypeSelected(CustomerType.INDIVIDUAL)
                    }
                    .create().show()
            }
        }
    }

    /**
     * Static holder shared by every instance of this activity.
     */
    companion object {

        // Last created instance of this screen
        private var currentActivity: Activity? = null

        /**
         * Null until the first instance has been created, and after the latest one is destroyed.
         */
        fun getActivity(): Activity? {
            return currentActivity
        }
    }
}
