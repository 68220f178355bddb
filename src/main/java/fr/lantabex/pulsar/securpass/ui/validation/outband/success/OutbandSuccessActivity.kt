package fr.lantabex.pulsar.securpass.ui.validation.outband.success

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import fr.lantabex.pulsar.securpass.R
import fr.lantabex.pulsar.securpass.ui.model.SecurPassOperationState
import fr.lantabex.pulsar.securpass.ui.validation.outband.operationView

/**
 * The end of an out-of-band operation: how it ended (its state's ordinal in SECURPASS_OPERATION_STATE),
 * and a button that closes the screen.
 */
class OutbandSuccessActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val state = SecurPassOperationState.entries[intent.getIntExtra("SECURPASS_OPERATION_STATE", 0)]
        val text = when (state) {
            SecurPassOperationState.REFUSED -> R.string.securpass_generic_denied
        }
        setContentView(operationView(listOf(getString(text)), R.string.securpass_outband_done to { finish() }))
    }
}
