/*
 * Receives the client-status reply as a Message and routes it to the presenter. The presenter's
 * cancel callback always runs first, before the status is examined. A missing or wrongly typed
 * bundle entry ends in a technical-error toast instead of a presenter outcome.
 */
package com.melmelin.android.mobilebanking.activities.iban_management.data

import android.content.Context
import android.os.Handler
import android.os.Message
import android.widget.Toast
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.commons.entities.iban_gestion.StatutClientIprox
import com.melmelin.android.mobilebanking.features.documents.rice.presenter.RecupererStatutClientIproxPresenter
import com.melmelin.android.mobilebanking.utils.DialogUtils

class RecupererStatutClientIproxHandler(private val context: Context?, private val recupererStatutClientIproxPresenter: RecupererStatutClientIproxPresenter) : Handler() {

    override fun handleMessage(msg: Message) {

        val data = msg.data
        // The as? cast yields null both when the key is absent and when the value has another
        // type.
        val statutClientIprox = data.getSerializable("KRecupererStatutClientIprox") as? StatutClientIprox

        recupererStatutClientIproxPresenter.onStatutClientIproxCancel()
        if (statutClientIprox != null) {

            // codeRetour is compared as text with 0000 first. It is parsed with toInt only when it
            // differs, so any other code must be numeric.
            if (statutClientIprox.codeRetour.equals("0000", ignoreCase = true)) {

                recupererStatutClientIproxPresenter.onStatutClientIproxFailure(statutClientIprox)

            } else if (statutClientIprox.codeRetour.toInt() == 9998) {

                // Code 9998 reaches neither presenter outcome; the context is handed to
                // DialogUtils instead.
                DialogUtils.initPulsar(context)
            } else {
                recupererStatutClientIproxPresenter.onStatutClientIproxSuccess(statutClientIprox)

            }

        } else {

            Toast.makeText(context, context?.getString(R.string.technical_error), Toast.LENGTH_LONG).show()
        }
    }
}
