/*
 * Drives the confirmation of an out-of-band operation. It reads a transaction id from the
 * launching intent and hands it to the injected presenter. The presenter then calls the view
 * methods to show the context or fraud-info screen, the PIN validation screen or the result. Every
 * screen goes into one container through navigateToFragment, whose initialTransition flag makes
 * only the first screen appear without animation. A single resultLauncher serves both the
 * navigation activity and the success activity, and any result it receives is forwarded to
 * presenter.onResultConfirmed.
 */
package fr.lantabex.pulsar.securpass.ui.validation.outband

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.sdk.domain.model.securpass.ProcessContextType
import fr.lantabex.pulsar.sdk.utils.extension.android.FragmentAnimationTransaction
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import fr.lantabex.pulsar.sdk.utils.extension.android.launchActivityForResult
import fr.lantabex.pulsar.sdk.utils.navigation.FragmentNavigator
import fr.lantabex.pulsar.securpass.R
import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassTransaction
import fr.lantabex.pulsar.securpass.databinding.SecurPassConfirmOperationActivityBinding
import fr.lantabex.pulsar.securpass.domain.usecase.pin.PinProcessType
import fr.lantabex.pulsar.securpass.ui.controller.launchSecurPassNavigation
import fr.lantabex.pulsar.securpass.ui.model.SecurPassOperationState
import fr.lantabex.pulsar.securpass.ui.pin.PinValidationFragment
import fr.lantabex.pulsar.securpass.ui.pin.SecurPassNavigationContextInformation
import fr.lantabex.pulsar.securpass.ui.pin.type.PinType
import fr.lantabex.pulsar.securpass.ui.validation.biometric.AbstractValidationBiometricActivity
import fr.lantabex.pulsar.securpass.ui.validation.outband.context.ContextOutbandOperationFragment
import fr.lantabex.pulsar.securpass.ui.validation.outband.fraud.FraudInfoOutBandOperationFragment
import fr.lantabex.pulsar.securpass.ui.validation.outband.fraud.FraudWarningOutBandOperationFragment
import fr.lantabex.pulsar.securpass.ui.validation.outband.success.OutbandSuccessActivity
import fr.lantabex.pulsar.ui.utils.DialogButtons
import fr.lantabex.pulsar.ui.utils.colorFromAttr
import fr.lantabex.pulsar.ui.utils.createSimpleModalDialog
import org.koin.android.ext.android.inject

/**
 * Activité pour la validation de l'opération outband
 */

class ConfirmOperationOutbandActivity :
    AbstractValidationBiometricActivity<ConfirmOperationOutbandContract.View, ConfirmOperationOutbandContract.Presenter>(),
    ConfirmOperationOutbandContract.View, FragmentNavigator {

    // Biométrie activée ou non
    private var biometryEnabled = false

    // Gère le cycle de vie et la logique de l'activité
    override val presenter: ConfirmOperationOutbandContract.Presenter by inject()

    // Retourne la liste des touches du pavé numérique pour l'écran PIN
    private val pinKeyList by lazy { keyListForPinScreen() }

    // Indique si c'est la première transition à afficher
    private var initialTransition = true

    // Binding vers le layout de l'activité
    private val binding by viewBinding(SecurPassConfirmOperationActivityBinding::inflate)

    // Identifiant du conteneur des fragments
    override val containerId = R.id.y

    /**
     * Initialise la vue de l'activité et charge les données si nécessaires
     */

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        // Paints the window with the theme's colorBackground, so any area not covered by a
        // fragment shows the theme background.
        window.setBackgroundDrawable(ColorDrawable(colorFromAttr(android.R.attr.colorBackground)))
        // navigateToFragment repeats the same call with both flags false, so the toolbar state is
        // the same on every screen.
        setupToolbar(false, false)
        // Passes the transaction id to the presenter before any screen is shown.
        readTransactionId(intent)
    }

    /**
     * Lit l'identifiant de la transaction à valider depuis l'intent
     */
    private fun readTransactionId(intent: Intent?) {
        // The safe calls turn a missing intent, missing extras or a missing key into null, which
        // is passed on unchanged because setTransactionId accepts a String?.
        val transactionId = intent?.extras?.getString("SECURPASS_TRANSACTION_ID")
        presenter.setTransactionId(transactionId)
    }

    /**
     * Forwards the presenter's callback to the loader view, to be run when the loader is hidden.
     */
    override fun setLoaderHiddenCallback(onHiddenCallback: () -> Unit) = binding.loader.onHiddenCallback(onHiddenCallback)

    override fun showLoader() = binding.loader.show()
    override fun showToasterLoader() = binding.toaster.show()
    /**
     * Shows the toaster in its error state with one fixed string resource.
     */
    override fun showToasterError() = binding.toaster.showError(R.string.q)

    /**
     * This navigation override and the ones below use a qualified super call that selects
     * FragmentNavigator's implementation.
     */
    override fun replaceFragment(fragment: Fragment, animationEnter: Int?, animationExit: Int?) =
        super<FragmentNavigator>.replaceFragment(fragment, animationEnter, animationExit)

    override fun showFragment(
        fragment: Fragment,
        animationTransaction: FragmentAnimationTransaction?,
        addToBackStack: Boolean,
        animate: Boolean
    ) = super<FragmentNavigator>.showFragment(fragment, animationTransaction, addToBackStack, animate)

    override fun removeFragment(fragment: Fragment) =
        super<FragmentNavigator>.removeFragment(fragment)

    override fun addFragmentWithAnimation(
        fragment: Fragment,
        animationTransaction: FragmentAnimationTransaction,
        addToBackStack: Boolean,
        animate: Boolean
    ) = super<FragmentNavigator>.addFragmentWithAnimation(
        fragment,
        animationTransaction,
        addToBackStack,
        animate
    )

    override fun addFragment(fragment: Fragment, addToBackStack: Boolean, animate: Boolean) =
        super<FragmentNavigator>.addFragment(fragment, addToBackStack, animate)

    override fun onEmptyCallback() {
    }

    /**
     * Back behaviour depends on the fragment currently in containerId.
     */
    override fun handleBackNavigation() {
        // The fraud-warning screen closes the activity directly, and any other screen first asks
        // for confirmation.
        if (supportFragmentManager.findFragmentById(containerId) is FraudWarningOutBandOperationFragment) {
            finish()
        } else {
            showConfirmationDialog()
        }
    }

    /**
     * Sends toolbar up navigation through onBackPressed so it takes the same path as the back key,
     * then returns true to report it handled.
     */
    override fun onNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Registered in a property initializer, during construction, because registerForActivityResult
     * must be called before the activity is started.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onActivityResult)

    /**
     * Lance l'activité de navigation entre la validation des secrets et la validation de la transaction
     */
    override fun launchNavigation() = launchSecurPassNavigation(this, resultLauncher)

    /**
     * Méthode appelée lorsque l'activité de navigation est terminée.
     */
    private fun onActivityResult(result: ActivityResult) = presenter.onResultConfirmed()

    /**
     * Reports the biometryEnabled field.
     */
    override fun isBiometryEnabled(): Boolean = biometryEnabled

    /**
     * Always returns false, so this activity never asks to use biometry.
     */
    override fun shouldUseBiometry() = false

    /**
     * Lance l'activité de résultat de validation.
     */
    override fun showOperationResult(operationState: SecurPassOperationState) = launchOutbandSuccess(operationState)

    /**
     * Lance l'activité de résultat de validation.
     */
    private fun launchOutbandSuccess(operationState: SecurPassOperationState) {
        val intent = Intent(this, OutbandSuccessActivity::class.java)
        // Only the enum ordinal is sent, so the receiving activity must decode it with the same
        // constant order, and reordering SecurPassOperationState changes the meaning.
        intent.putExtra("SECURPASS_OPERATION_STATE", operationState.ordinal)
        // The keyring id is passed even when the presenter returns null.
        intent.putExtra("EXTRA_KEYRING_ID", presenter.getKeyringId())
        // Uses the shared resultLauncher, so when the success activity returns, onActivityResult
        // calls presenter.onResultConfirmed exactly as it does after the navigation activity.
        launchActivityForResult(intent, resultLauncher)
    }

    /**
     * Affiche le fragment de validation PIN.
     */
    override fun showPinValidation(biometryOn: Boolean) {
        // Configures the PIN screen for validation in the out-of-band usage context, with biometry
        // set from the argument and navigation handled by the fragment. The lazy pinKeyList is
        // computed once and reused. Only enter and exit animations are set, regardless of
        // initialTransition.
        navigateToFragment(
            PinValidationFragment.newInstance(
                SecurPassNavigationContextInformation(
                    pinType = PinType.VALIDATION,
                    flow = PinProcessType.VALIDATION,
                    processType = ProcessContextType.USAGE_OUTBAND,
                    canUseBiometry = biometryOn,
                    shouldHandleNavigation = true
                ),
                pinKeyList,
                presenter.getKeyringId()
            ),
            FragmentAnimationTransaction(
                enter = R.anim.b,
                exit = R.anim.e
            ),
        )
    }

    override fun showContextOperation(securPassTransaction: SecurPassTransaction) {
        // Traced example: on the first navigation, initialTransition is true, so all four
        // animations are null and the screen appears instantly. On later calls, enter is b, exit
        // is e, enterPrevious is c and exitNext is g.
        navigateToFragment(
            ContextOutbandOperationFragment.newInstance(securPassTransaction),
            FragmentAnimationTransaction(
                enter = if (initialTransition) null else R.anim.b,
                exit = if (initialTransition) null else R.anim.e,
                enterPrevious = if (initialTransition) null else R.anim.c,
                exitNext = if (initialTransition.not()) R.anim.g else null
            )
        )
    }

    override fun showFraudInfo(securPassTransaction: SecurPassTransaction) {
        // Uses the same animation rule as the context screen, so whichever of the two screens is
        // shown first appears without animation.
        navigateToFragment(
            FraudInfoOutBandOperationFragment.newInstance(securPassTransaction),
            FragmentAnimationTransaction(
                enter = if (initialTransition) null else R.anim.b,
                exit = if (initialTransition) null else R.anim.e,
                enterPrevious = if (initialTransition) null else R.anim.c,
                exitNext = if (initialTransition.not()) R.anim.g else null
            )
        )
    }

    /**
     * Common path for every screen change. The animations are built by the caller before
     * initialTransition is cleared here, so the first call still sees true.
     */
    private fun navigateToFragment(
        fragment: Fragment,
        animationTransaction: FragmentAnimationTransaction
    ) {
        // Resets the toolbar on every screen change with the same flags used in initView.
        setupToolbar(false, false)
        // Affiche le fragment
        showFragment(fragment, animationTransaction)
        // Défini la transition initiale comme terminée
        initialTransition = false
    }

    /**
     * Affiche une boîte de dialogue de confirmation.
     */
    private fun showConfirmationDialog() {
        // The major button calls presenter.onConfirmed before dismissing the dialog. The minor
        // button is given only a label here.
        createSimpleModalDialog(
            this,
            title = R.string.j0,
            buttons = DialogButtons.MajorMinor(
                majorLabel = getString(R.string.l),
                majorAction = {
                    presenter.onConfirmed()
                    dismiss()
                },
                minorLabel = getString(R.string.g),
            )
        ).show()
    }
}
