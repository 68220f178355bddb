package fr.lantabex.pulsar.transfer.ui.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import fr.lantabex.pulsar.transfer.R

/**
 * The ways into the transfer module from outside it: the paths of the push pages that lead to a
 * transfer (a push page's uri contains one of them).
 */
object NavigationHelper {

    fun getTransferPath(context: Context): String = context.getString(R.string.push_inapp_path_transfer)

    fun getTransferAlternatePath(context: Context): String = context.getString(R.string.push_inapp_path_transfer_alternate)

    /** Opens the edition of the transfer shown (a standing order), for a result. */
    fun launchTransfer(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent().setClassName(activity, "fr.lantabex.pulsar.transfer.ui.historyedition.TransferHistoryEditionActivity"))
    }
}
