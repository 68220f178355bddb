/*
 * Shows the dashboard loader and hides it on whichever comes first: a
 * CloudCardTransactionFinishLoading event on the bus, a ten-second timer, or unbind. The bus
 * subscription is registered under this presenter, which unbind passes to EventBus.unregister.
 * Because of this, bind and unbind must be paired.
 */
package com.melmelin.android.mobilebanking.presenter

import android.os.Handler
import com.melmelin.android.mobilebanking.infrastructure.cloudcard.CloudCardTransactionFinishLoading
import com.melmelin.android.mobilebanking.infrastructure.cloudcard.EventBus
import com.melmelin.android.mobilebanking.infrastructure.cloudcard.registerInBus
import com.melmelin.android.mobilebanking.presenter.view.DashboardView
import io.reactivex.functions.Consumer

class DashboardPresenter {
    private var dashboardView: DashboardView? = null;

    fun bind(dashboardView: DashboardView){
        this.dashboardView = dashboardView
        // Each call to bind adds another subscription.
        EventBus.subject
                .ofType(CloudCardTransactionFinishLoading::class.java)
                .subscribe(Consumer{
                    this.onCloudCarFinished()
                })
                .registerInBus(this)
    }

    private fun onCloudCarFinished() {
        dashboardView?.hideLoading()
    }

    fun startLoading(){
        dashboardView?.showLoading()
        // Hides the loader after ten seconds at the latest
        Handler().postDelayed({ onCloudCarFinished() }, 10000)
    }

    fun unbind(){
        EventBus.unregister(this)
        onCloudCarFinished()
        // Cleared last, so a later timer or event calls nothing.
        this.dashboardView = null
    }

}
