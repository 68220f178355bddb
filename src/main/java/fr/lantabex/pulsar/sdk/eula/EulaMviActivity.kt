package fr.lantabex.pulsar.sdk.eula

import android.os.Bundle
import androidx.core.view.isVisible
import fr.lantabex.pulsar.sdk.databinding.EulaMviActivityBinding
import fr.lantabex.pulsar.sdk.ui.controller.hasActionButton
import fr.lantabex.pulsar.sdk.ui.controller.hasCheckBox
import fr.lantabex.pulsar.sdk.ui.controller.hasWarning
import fr.lantabex.pulsar.sdk.ui.controller.hasWithdrawalValidationStepIndications
import fr.lantabex.pulsar.sdk.ui.mvi.Effect
import fr.lantabex.pulsar.sdk.ui.mvi.MviActivity
import fr.lantabex.pulsar.sdk.ui.mvi.State
import fr.lantabex.pulsar.sdk.utils.extension.pdf.renderPdf

/**
 * A service's terms screen: shows the terms document that its [viewModel] downloads, and, as the
 * opening intent's extras say (sdk.ui.controller EULA extras), the steps, a warning, the acceptance
 * check box and the validate button, which the check box enables.
 */
abstract class EulaMviActivity : MviActivity() {

    abstract val viewModel: EulaBaseViewModel

    val binding: EulaMviActivityBinding by lazy(LazyThreadSafetyMode.NONE) { EulaMviActivityBinding.inflate(layoutInflater) }

    override fun onCreateComplete(savedInstanceState: Bundle?) {
        initFromIntent(savedInstanceState)
        binding.validateButton.setOnClickListener { onValidate() }
        binding.eulaCheckBox.setOnCheckedChangeListener { _, checked -> binding.validateButton.isEnabled = checked }
        observeState(viewModel) { render(it) }
        observeEffect(viewModel) { if (it is EulaEffect.OnActivationSuccess) onEulaResponse(it.response) else handleEffect(it) }
        viewModel.loadEula()
    }

    open fun initFromIntent(savedInstanceState: Bundle?) {
        binding.eulaStepIndications.isVisible = intent.hasWithdrawalValidationStepIndications()
        binding.eulaWarning.isVisible = intent.hasWarning()
        binding.eulaCheckBox.isVisible = intent.hasCheckBox()
        binding.validateButton.isVisible = intent.hasActionButton()
        binding.validateButton.isEnabled = !intent.hasCheckBox()
    }

    fun initToolbar(showHomeAction: Boolean = true) {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(showHomeAction)
    }

    private fun render(state: State) {
        binding.eulaLoader.isVisible = state is EulaState.Loading
        when (state) {
            is EulaState.Loaded -> state.document.renderPdf(this, resources.displayMetrics.widthPixels, binding.eulaDocument)
            is EulaState.Error -> handleError(state.throwable)
        }
    }

    /** What the validate button does: sends the acceptance. */
    open fun onValidate() = viewModel.sendActivation()

    /** The effects of the screen's own view model. */
    open fun handleEffect(effect: Effect) = Unit

    /** The service's answer to the acceptance. */
    open fun onEulaResponse(response: EulaResponse) = closeScreen()

    open fun closeScreen() = finish()

    override fun onBackPressedCustom() = closeScreen()
}
