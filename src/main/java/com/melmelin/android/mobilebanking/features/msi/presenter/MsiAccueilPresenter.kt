/*
 * Fetches the MSI account status on a background runner and turns the result into a screen choice
 * on the attached view. init must run first, because the callback reads the view, the draft flag
 * and the mailbox type it stores. detachView clears the view, so a result that arrives later is
 * dropped.
 */
package com.melmelin.android.mobilebanking.features.msi.presenter

import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAccountStatus
import com.melmelin.android.mobilebanking.commons.proxy.facade.commun.ThreadGetMSIAccountStatus
import com.melmelin.android.mobilebanking.commons.utils.Constantes
import com.melmelin.android.mobilebanking.data.ThreadRunner
import com.melmelin.android.mobilebanking.data.ThreadRunnerImpl
import com.melmelin.android.mobilebanking.features.msi.data.GetMSIAccountStatusCallback
import com.melmelin.android.mobilebanking.features.msi.data.GetMSIAccountStatusHandler
import com.melmelin.android.mobilebanking.features.msi.view.MsiAcceuilView

class MsiAccueilPresenter {

    private var view: MsiAcceuilView? = null

    private var hasDraft = false

    private var mailBoxType = Constantes.TypeMailBox.Undefined

    /**
     * Checks run in order and the first match wins: not initialized, then blocked, under
     * maintenance or nonexistent shows the list, then a draft shows details, then a Sent box
     * refreshes; an open account with no draft in an Undefined box only hides the loader.
     */
    private val accountStatusCallback = object : GetMSIAccountStatusCallback {
        override fun onSuccess(result: MSIAccountStatus) {
            view ?: return
            view!!.hideLoader2()

            if (!result.isInitialized) view!!.showAccountNotInitialized()
            else if (result.isBlocked || result.isOnMaintenance || !result.isExist) view!!.showMessageList()
            else if (hasDraft) view!!.showDetails()
            else if (mailBoxType == Constantes.TypeMailBox.Sent) view!!.refreshView()
        }

        override fun onError(status: MSIAccountStatus?) {
            view ?: return
            view!!.hideLoader2()
            // A null status gets the generic error; otherwise the server's label and code are
            // shown.
            if (status == null) view!!.showErrorMessage()
            else view!!.showMessage(status.libelleRetour, status.codeRetour)
        }
    }

    fun setProgressVisible(isVisible: Boolean){
        if (view == null) return
        if (!isVisible) view!!.showHome()
        else view!!.showNewMessage()
    }

    fun init(view: MsiAcceuilView, hasDraft: Boolean, typeBox: Constantes.TypeMailBox){
        this.view = view
        this.hasDraft = hasDraft
        this.mailBoxType = typeBox
    }

    fun detachView(){
        this.view = null
    }

    /**
     * The runner defaults to a new ThreadRunnerImpl on each call and a caller can pass its own;
     * the form is cleared before the request is sent.
     */
    fun loadAccountStatus(threadRunner: ThreadRunner = ThreadRunnerImpl(), sessionID: ArrayList<String>){
        view?.clearForm()
        threadRunner.execute(ThreadGetMSIAccountStatus(GetMSIAccountStatusHandler(accountStatusCallback), sessionID))
    }

}
