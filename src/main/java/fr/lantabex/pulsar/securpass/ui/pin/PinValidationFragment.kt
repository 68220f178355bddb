/*
 * Keeps the typed code in two places that must move together, the pin string and pinView's dots,
 * so every digit, delete and reset changes both. The validation use case is subscribed only
 * between onStart and onStop. If the screen stops before a submitted code is answered, the
 * submission is dropped with disposables.
 */
package fr.lantabex.pulsar.securpass.ui.pin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.sdk.ui.keyboard.VirtualKeyBoardAdapter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.securpass.domain.SecurPassValidationUseCase
import fr.lantabex.pulsar.securpass.domain.usecase.pin.PinProcessType
import fr.lantabex.pulsar.securpass.ui.forgot.ForgotPinActivity
import fr.lantabex.pulsar.securpass.ui.pin.type.PinType
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.securpass_pin_validation.*
import org.koin.android.ext.android.inject

/**
 * The Securpass code entry shown over an operation to confirm: the shuffled keypad fills the code,
 * and the fourth digit submits it to the validation use case, which proves it on the device's
 * pending operation. A proven code closes the screen with RESULT_OK; a refused one is cleared
 * and the error shows.
 */
class PinValidationFragment : Fragment(R.layout.securpass_pin_validation) {

    private val useCase: SecurPassValidationUseCase by inject()
    private val scheduler: SchedulerProvider by inject()
    /**
     * Holds the pending submission; it is cleared in onStop so a late answer never reaches a
     * stopped screen.
     */
    private val disposables = CompositeDisposable()
    private var pin = ""

    /**
     * Read again on each access: a missing argument fails on !! and an unknown name fails in
     * valueOf, and both throw.
     */
    private val pinType get() = PinType.valueOf(requireArguments().getString(ARG_PIN_TYPE)!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        descriptionPin.text = pinType.description?.let { getString(it) }
        forgotPin.visibility = if (pinType.forgetPinVisible) View.VISIBLE else View.INVISIBLE
        forgotPin.setOnClickListener { startActivity(Intent(requireContext(), ForgotPinActivity::class.java)) }
        savedIdentifier.visibility = View.GONE
        changeIdentifier.visibility = View.GONE
        pinView.setLenght(PIN_LENGTH)
        // Five columns: ten keys, for example, lay out as two rows of five.
        virtualPasswordKeyBoard.layoutManager = GridLayoutManager(requireContext(), 5)
        virtualPasswordKeyBoard.adapter =
            VirtualKeyBoardAdapter(requireArguments().getStringArrayList(ARG_KEYS).orEmpty()) { addDigit(it) }
        delete.setOnClickListener {
            // dropLast on an empty code returns it unchanged, so extra taps on delete leave the
            // string empty.
            pin = pin.dropLast(1)
            pinView.removeLastDigit()
        }
        close.setOnClickListener { requireActivity().onBackPressed() }
    }

    override fun onStart() {
        super.onStart()
        useCase.subscribe()
    }

    override fun onStop() {
        useCase.unsubscribe()
        disposables.clear()
        super.onStop()
    }

    private fun addDigit(digit: String) {
        // Ignores taps once the code is full, so a tap while the submission runs cannot add a
        // seventh digit.
        if (pin.length >= PIN_LENGTH) return
        pin += digit
        pinView.appendDigit(digit)
        errorMessage.visibility = View.INVISIBLE
        // With PIN_LENGTH 6, the sixth digit takes the length from 5 to 6 and submits; earlier
        // digits only append.
        if (pin.length == PIN_LENGTH) submit()
    }

    private fun submit() {
        toaster.show()
        disposables.add(
            useCase.submitCode(pin)
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.ui())
                .subscribe({
                    toaster.hide()
                    requireActivity().run {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }, {
                    toaster.hide()
                    // A refused code is wiped from both the string and the dots, so the user types
                    // all six digits again.
                    pin = ""
                    pinView.clearPin()
                    errorMessage.text = getString(R.string.securpass_error_generic)
                    errorMessage.visibility = View.VISIBLE
                })
        )
    }

    companion object {
        private const val PIN_LENGTH = 6
        private const val ARG_PIN_TYPE = "PIN_TYPE"
        private const val ARG_PROCESS_TYPE = "PIN_PROCESS_TYPE"
        private const val ARG_KEYS = "PIN_KEYS"

        fun newInstance(pinType: PinType, processType: PinProcessType, keys: List<String>) =
            PinValidationFragment().apply {
                // Enums are stored as their names, the form that pinType reads back through
                // valueOf. The keys are copied into an ArrayList, which getStringArrayList reads
                // back.
                arguments = bundleOf(
                    ARG_PIN_TYPE to pinType.name,
                    ARG_PROCESS_TYPE to processType.name,
                    ARG_KEYS to ArrayList(keys)
                )
            }

        /** The code screen of [information]'s kind and flow, for the operation of the keyring [keyringId]. */
        fun newInstance(information: SecurPassNavigationContextInformation, keys: List<String>, keyringId: String?) =
            newInstance(information.pinType, information.flow, keys)
    }
}
