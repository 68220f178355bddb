/*
 * Reacts to function configuration and refreshes cloud card status through MobileApplication's
 * service connection. onConfigInit scans the function list for the CONSULTSECURPV2 entry and
 * either binds the cloud card service or posts a finish-loading event. getCloudCardValidStatus
 * binds the service if needed before asking CloudcardSDKControlerRx for every status.
 */
package com.melmelin.android.mobilebanking.cloudcard;

import android.app.Application;

import com.melmelin.android.mobilebanking.application.MobileApplication;
import com.melmelin.android.mobilebanking.commons.entities.ConfigInitFonction;
import com.melmelin.android.mobilebanking.commons.entities.FunctionName;
import com.melmelin.android.mobilebanking.commons.entities.ListeConfigInitFonction;
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardValidStatusContainer;
import com.melmelin.android.mobilebanking.controller.cloudcard.rx.CloudcardSDKControlerRx;
import com.melmelin.android.mobilebanking.infrastructure.cloudcard.CloudCardTransactionFinishLoading;
import com.melmelin.android.mobilebanking.infrastructure.cloudcard.EventBus;
import com.melmelin.android.mobilebanking.utils.Singleton;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class CloudCardLifeCycleManager {

    public CloudCardLifeCycleManager(){
    }

    private void processInitFunctions(Application application, ListeConfigInitFonction listesFct){

        final ArrayList <ConfigInitFonction> lisfonction = listesFct.getListConfigInitFonction();

        // A null list means nothing is configured, so no bind happens and no event is posted.
        if (lisfonction == null ) {
            return ;
        }

        for (ConfigInitFonction conf:lisfonction){
            // Names compare case-insensitively, and every matching entry is handled, so a
            // duplicate entry acts again.
            if (conf.getName().equalsIgnoreCase(FunctionName.CONSULTSECURPV2.name()))
            {
                // The application must be a MobileApplication, or this cast throws.
                final MobileApplication mobApp = (MobileApplication) application;

                if (conf.getEtat()){
                    mobApp.connectCloudCardService();
                    continue;
                }

                // When the function is disabled, the finish-loading event is posted instead of
                // binding, so EventBus subscribers learn that loading is over without a service.
                EventBus.INSTANCE.post(new CloudCardTransactionFinishLoading());

            }
        }
    }

    public void onConfigInit(final Application application, final ListeConfigInitFonction listesFct){
        processInitFunctions(application, listesFct);
    }

    public Single<CloudCardValidStatusContainer> getCloudCardValidStatus(final MobileApplication mobApp) {

        // A bind is requested only if no terminal service is present; the status call follows at
        // once without waiting for the bind.
        if (!mobApp.isCloudCardConnected()) {
            mobApp.connectCloudCardService();
        }

        final CloudcardSDKControlerRx controllerRx = CloudcardSDKControlerRx.Companion.getInstance(mobApp);
        return controllerRx.retrieveAllStatus(mobApp, Singleton.getInstance().getAuthent());
    }

    public void refreshStatus(final MobileApplication mobApp) {
        refreshCloudCardStatus(mobApp);
    }

    public void refreshCloudCardStatus(final MobileApplication mobApp) {
        // Subscribes on the io scheduler with empty handlers, so the fetch runs only for its side
        // effects and both the result and any error are dropped.
        getCloudCardValidStatus(mobApp)
                .subscribeOn(Schedulers.io())
                .subscribe(status -> { }, throwable -> { });
    }
}
