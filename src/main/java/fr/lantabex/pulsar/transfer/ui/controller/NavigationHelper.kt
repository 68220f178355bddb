package fr.lantabex.pulsar.transfer.ui.controller

import android.content.Context
import fr.lantabex.pulsar.transfer.R

/**
 * The ways into the transfer module from outside it: the paths of the push pages that lead to a
 * transfer (a push page's uri contains one of them).
 */
object NavigationHelper {

    fun getTransferPath(context: Context): String = context.getString(R.string.push_inapp_path_transfer)

    fun getTransferAlternatePath(context: Context): String = context.getString(R.string.push_inapp_path_transfer_alternate)
}
