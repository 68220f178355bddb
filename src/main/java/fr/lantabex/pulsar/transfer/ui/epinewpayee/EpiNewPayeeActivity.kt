/*
 * Collects a payee name and a phone number, passes every edit to the view model, and reacts to the
 * state and effects it sends back. onCreate wires the views and listeners before calling
 * super.onCreate; onCreateComplete then subscribes to effects and state. State only enables the
 * validate button and starts the loader. An eligible effect stops the loader and finishes with
 * RESULT_OK, while an ineligible one shows a dialog whose action finishes with RESULT_CANCELED.
 */
package fr.lantabex.pulsar.transfer.ui.epinewpayee

import android.os.Bundle
import android.text.InputFilter
import androidx.core.widget.doAfterTextChanged
import fr.lantabex.pulsar.sdk.ui.ActionOptions
import fr.lantabex.pulsar.sdk.ui.mvi.MviActivity
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactory
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.databinding.TransferEpiNewPayeeBinding
import fr.lantabex.pulsar.ui.utils.applyFilter
import fr.lantabex.pulsar.ui.utils.linkToScroll
import fr.lantabex.pulsar.ui.widget.country.CountryCodePicker
import org.koin.androidx.viewmodel.ext.android.viewModel

class EpiNewPayeeActivity : MviActivity() {

    /**
     * The lazy is not synchronized, so the binding must only be touched from one thread; it is
     * inflated on first use by setContentView.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { TransferEpiNewPayeeBinding.inflate(layoutInflater) }
    private val viewModel: EpiNewPayeeViewModel by viewModel()

    override val menuResId: Int = R.menu.epi_new_payee

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar()

        linkToScroll(binding.dock, binding.scrollView)

        binding.countryPicker.setup(true)

        // Reset the phone number whenever another country is picked
        binding.countryPicker.setOnChangedCountry(object : CountryCodePicker.ChangedCountryListener {
            override fun onChangedCountry() {
                binding.phoneField.apply {
                    text?.clear()
                    // The text is cleared before the 13-character limit is set, so the old number
                    // is never truncated. Clearing also fires the text listener, which sends an
                    // empty phone.
                    applyFilter(InputFilter.LengthFilter(13))
                }
            }
        })

        // The phone number is sent prefixed with the selected country code
        binding.phoneField.doAfterTextChanged { input ->
            viewModel.setPhone(if (input.isNullOrEmpty()) "" else "${binding.countryPicker.selectedCountryPhoneCode}$input")
        }

        binding.payeeName.doAfterTextChanged {
            viewModel.setContact(it.toString())
        }

        binding.validateButton.setOnClickListener { viewModel.onFormValidated() }

        // Called last, after the content view and all listeners are in place.
        super.onCreate(savedInstanceState)
    }

    override fun onCreateComplete(savedInstanceState: Bundle?) {
        observeEffect(viewModel) { effect ->
            when (effect) {
                is EpiNewPayeeEffect.EpiEligible -> {
                    // The result is set and the activity finished only once the loader has
                    // stopped, inside its callback.
                    binding.loader.stopLoading {
                        // The launching intent is handed back unchanged as the result data.
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
                is EpiNewPayeeEffect.EpiIneligible -> {
                    binding.loader.stopLoading {

                        // The activity stays open until the user picks the dialog's single action.
                        showMessageDialog(
                            effect.message,
                            ActionOptions(
                                {
                                    setResult(RESULT_CANCELED, intent)
                                    finish()
                                },
                                stringFactory(R.string.epi_new_payee_ineligible_button)
                            )
                        )
                    }
                }
            }
        }

        observeState(viewModel) { state ->

            if (state is EpiNewPayeeState.NewPayeeContent) {
                renderContent(state)
            }
        }
    }

    private fun renderContent(state: EpiNewPayeeState.NewPayeeContent) {
        // The button state is recomputed from canValidate on every render.
        binding.validateButton.isEnabled = state.canValidate

        // The loader is only ever started here; a false flag does not stop it, since only the
        // effect handlers above stop it.
        if (state.isLoading) {
            binding.loader.startLoading()
        }
    }
}
