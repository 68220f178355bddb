/*
 * Builds the out-of-band screens' views in code, and packs an operation into the arguments that
 * their fragments read back by key.
 */
package fr.lantabex.pulsar.securpass.ui.validation.outband

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassTransaction

/** The out-of-band screens' plain content: its texts one under the other, then its buttons (label to action). */
internal fun Context.operationView(texts: List<CharSequence?>, vararg buttons: Pair<Int, () -> Unit>): View =
    LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        // Converts 24 dp to pixels: at density 2.0 this is 48 px on every side.
        val padding = (24 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        // Null texts, such as a missing description, are skipped rather than shown empty.
        texts.filterNotNull().forEach { addView(TextView(context).apply { text = it }) }
        buttons.forEach { (label, action) -> addView(Button(context).apply { setText(label); setOnClickListener { action() } }) }
    }

internal fun SecurPassTransaction.toArguments() = bundleOf("ID" to id, "KEYRING_ID" to keyringId, "DESCRIPTION" to description)
