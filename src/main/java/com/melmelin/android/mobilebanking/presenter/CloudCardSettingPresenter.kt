/*
 * Sends the RmSp SOAP request for the current session and reports the outcome to the attached
 * CloudCardSettingView. The request runs on the IO scheduler, and its result is delivered on the
 * main thread. On a "0000" code, the presenter saves a keyring entry for the cloud-card alias
 * before reporting success. The disposable holds the one pending call, so a new call or detachView
 * cancels it.
 */
package com.melmelin.android.mobilebanking.presenter

import android.content.Context
import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import com.melmelin.android.mobilebanking.commons.proxy.facade.http.HttpSoapResponseData
import com.melmelin.android.mobilebanking.commons.utils.Constantes
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardSDKController
import com.melmelin.android.mobilebanking.controller.cloudcard.rx.WSRequest
import com.melmelin.android.mobilebanking.presenter.view.CloudCardSettingView
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager
import com.melmelin.android.mobilebanking.utils.Singleton
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class CloudCardSettingPresenter{
    /**
     * Stays null until setView is called, so callbacks that arrive earlier are skipped.
     */
    private var view: CloudCardSettingView? = null
    private lateinit var disposable: Disposable

    fun setView(view: CloudCardSettingView){
        this.view = view
    }

    /** setView, dispose and loadCloudCardSetting (RmSp) under the names the settings screen uses. */
    fun attachView(view: CloudCardSettingView) = setView(view)

    fun detachView() = dispose()

    fun closeCloudCard(context: Context) = loadCloudCardSetting(context)

    fun dispose(){
        // The isInitialized check lets dispose run before any request has been made.
        if(this::disposable.isInitialized && !disposable.isDisposed){
            disposable.dispose()
        }
    }

    fun loadCloudCardSetting(context: Context){
        val authent =  Singleton.getInstance().authent
        // Without a session id, nothing is sent and the view gets no callback.
        if(authent?.sessionID != null){
            val request = WSRequest().getRequest(authent, RetourObject::class.java, Constantes.ActionSoap.RmSp)
            // Cancels the previous subscription before replacing it, so an older response cannot
            // reach the view.
            dispose()
            disposable = WSRequest()
                .callService(request, context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<HttpSoapResponseData<RetourObject>> { it ->
                    if("0000".equals(it.response.codeRetour, true)){
                        val alias = CloudCardSDKController.getInstance(context).cardAlias
                        // A null alias skips the keyring save, but onSettingsSaved is still
                        // called.
                        alias?.let{
                            val authentCached = Singleton.getInstance().authent
                            PulsarInitManager.securPassDao.saveKeyring(alias, authentCached.numeroAbonne, "")
                        }
                        view?.onSettingsSaved()
                    }else{
                        view?.onSettingsError()
                    }
                }, Consumer<Throwable> {
                    view?.onSettingsError()
                })
        }
    }

}
