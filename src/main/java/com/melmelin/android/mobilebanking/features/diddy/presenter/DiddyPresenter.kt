/*
 * Asks the web service for an appointment URL and passes it to a DiddyView. fetchAppointments
 * starts the call through the inherited startWSCall. The callback then reads the result's "URL"
 * parameter and shows that page, or shows a failure message and the error page.
 */
package com.melmelin.android.mobilebanking.features.diddy.presenter

import com.melmelin.android.mobilebanking.commons.entities.Params
import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import com.melmelin.android.mobilebanking.commons.proxy.facade.commun.ThreadGetParams
import com.melmelin.android.mobilebanking.data.WSHandler
import com.melmelin.android.mobilebanking.features.diddy.view.DiddyView
import com.melmelin.android.mobilebanking.presenter.AbstractPresenter

class DiddyPresenter(view : DiddyView, pageTitle : String, postAuthentKey : String?) : AbstractPresenter(view, true, pageTitle, postAuthentKey) {

    private val view : DiddyView = view
    override var pageTitle : String = pageTitle
    override var postAuthentKey : String? = postAuthentKey

    fun fetchAppointments(offline: Boolean) {

        val action = "URL_RDVLIGNE"

        startWSCall(ThreadGetParams(WSHandler(callback, "KParams"), action, ""), offline)
    }

    private val callback = object : AbstractWSCallback() {
        override fun onSuccess(result: RetourObject) {
            view.hideLoader2()
            // A missing "URL" entry leaves url null, which takes the failure branch; the error
            // page reuses this presenter's title and key.
            val url = (result as Params).params["URL"]?.toString()
            if(url != null)
                view.showUrl(url)
            else {
                view.showMessages("Affichage_popup_Requete_non_aboutie")
                view.showErrorPage(pageTitle, postAuthentKey)
            }

        }
    }

    override fun getView(): DiddyView = view

    companion object

}
