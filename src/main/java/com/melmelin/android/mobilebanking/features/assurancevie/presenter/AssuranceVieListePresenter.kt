/*
 * Fetches the ContratAssuranceVie list and passes it to an AssuranceVieListeView.
 * loadContratsAssuranceVie shows the loader and runs a Dialogue request on a ThreadRunner. The
 * stored callback then hides the loader and hands the returned list to the view.
 */
package com.melmelin.android.mobilebanking.features.assurancevie.presenter

import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import com.melmelin.android.mobilebanking.commons.entities.assurancevie.ContratAssuranceVieResponse
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue
import com.melmelin.android.mobilebanking.data.ThreadRunner
import com.melmelin.android.mobilebanking.data.ThreadRunnerImpl
import com.melmelin.android.mobilebanking.data.WSHandler
import com.melmelin.android.mobilebanking.features.assurancevie.view.AssuranceVieListeView
import com.melmelin.android.mobilebanking.presenter.AbstractPresenter
import com.melmelin.android.mobilebanking.utils.Singleton

class AssuranceVieListePresenter(private val view: AssuranceVieListeView): AbstractPresenter(view) {


    override fun getView(): AssuranceVieListeView {
        return view
    }

    /**
     * The callback is built once per presenter and shared by every load call. onSuccess casts the
     * result, so any RetourObject other than ContratAssuranceVieResponse throws
     * ClassCastException.
     */
    private val callback: AbstractWSCallback = object : AbstractWSCallback() {
        override fun onSuccess(result: RetourObject) {
            view.hideLoader2()
            view.showContratsAssuranceVie((result as ContratAssuranceVieResponse).listContratAssuranceVie)
        }
    }

    /**
     * A call without an argument creates a fresh ThreadRunnerImpl, and the session ID is read from
     * the Singleton at call time.
     */
    fun loadContratsAssuranceVie(threadRunner: ThreadRunner = ThreadRunnerImpl()){
        view.showLoader2(false)
        threadRunner.execute(
                Dialogue.thread_RecupererContratsAssuranceVie(
                        WSHandler(callback, "KBundleKeyAssuranceVie"),
                        Singleton.getInstance().authent.sessionID
                )
        )
    }
}
