package fr.lantabex.pulsar.login.ui.quickbalance

import android.content.Context
import androidx.appcompat.app.AlertDialog
import fr.lantabex.pulsar.login.R

/**
 * The quick balance screens' dialogs.
 */
class QuickBalanceUtils {

    /** Asks to memorize the identifier, which the quick balance needs; [onConfirm] runs on yes. */
    fun showMemorizeUserDialog(context: Context, onConfirm: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(R.string.quick_balance_memorize_user_title)
            .setMessage(R.string.quick_balance_memorize_user_message)
            .setPositiveButton(R.string.quick_balance_memorize_user_confirm) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
