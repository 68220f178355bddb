/*
 * Receives a ComptesSynthese that arrives serialized in a Message bundle under the key
 * "KComptesRice" and passes the outcome to the RiceListPresenter. A "0000" return code hands the
 * entity to the presenter. Any other code shows its libelleRetour as a long toast and asks the
 * presenter to refresh. An absent entity or an absent return code sends the same tag and reports a
 * failed load.
 */
package com.melmelin.android.mobilebanking.features.documents.rice.data

import android.content.Context
import android.os.Handler
import android.os.Message
import android.widget.Toast

import com.melmelin.android.mobilebanking.commons.entities.ComptesSynthese
import com.melmelin.android.mobilebanking.features.documents.rice.presenter.RiceListPresenter
import com.melmelin.android.mobilebanking.utils.Tag

class RiceListHandler(private val context: Context?, private val riceListPresenter: RiceListPresenter) : Handler() {

    /**
     * Overwritten on every message, so it only ever holds the result of the latest delivery.
     */
    private var comptesSynthese: ComptesSynthese? = null

    override fun handleMessage(msg: Message) {
        // The safe cast gives null when the key is absent or holds another type, which routes to
        // the failure branch below.
        comptesSynthese = msg.data.getSerializable("KComptesRice") as? ComptesSynthese

        comptesSynthese?.let {
            comptesSynthese?.codeRetour?.let {
                // "0000" is the success return code
                if ("0000".equals(comptesSynthese?.codeRetour, true)) {
                    riceListPresenter.onComptesSynthese(comptesSynthese ?: ComptesSynthese())
                } else {
                    Toast.makeText(context, comptesSynthese?.libelleRetour, Toast.LENGTH_LONG).show()
                    riceListPresenter.refreshView()
                }
            }?: run{
                Tag.sendTag("Affichage_popup_Requete_non_aboutie", context)
                riceListPresenter.onLoadFailed()
            }
        }?: run {
            Tag.sendTag("Affichage_popup_Requete_non_aboutie", context)
            riceListPresenter.onLoadFailed()
        }
    }

}
