package com.melmelin.android.mobilebanking.pulsar.login

import android.content.DialogInterface

/**
 * Stateless button listener, shared as a single object, that only dismisses the dialog it was
 * clicked in.
 */
internal object DismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
