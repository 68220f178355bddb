/*
 * Handles a last-operations history reply: a missing payload calls onNoData, a code other than
 * "0000" calls onError, and a successful reply is passed to a new AsyncTaskHistoDernieresOpe of
 * the helper, which stores the operations in the background.
 */
package com.melmelin.android.mobilebanking.commons.database.budget.helper;

import android.os.Message;

import com.melmelin.android.mobilebanking.commons.entities.HistoriqueDernieresOperations;

class HistoDernieresOpeHandler extends GBModelHelper.HandlerSerializable {

    private static final long serialVersionUID = -723238478596044076L;
    GBModelHelper helper;

    HistoDernieresOpeHandler(GBModelHelper helper) {
        // Binds the enclosing GBModelHelper required by the inner HandlerSerializable class.
        helper.super();
        this.helper = helper;
    }

    @Override
    public void handleMessage(Message message) {
        HistoriqueDernieresOperations histoDernieresOpe = (HistoriqueDernieresOperations) message
                .getData().getSerializable("KHistoriqueDernieresOpe");
        if (histoDernieresOpe != null) {
            if (!histoDernieresOpe.getCodeRetour().equalsIgnoreCase("0000")) {
                helper.mListener.onError(histoDernieresOpe.getCodeRetour(),
                        histoDernieresOpe.getLibelleRetour());
            } else {
                // A fresh task per reply, since an AsyncTask instance can be executed only once.
                GBModelHelper.AsyncTaskHistoDernieresOpe task = helper.new AsyncTaskHistoDernieresOpe();
                // Envoie l'info de chaque opération à la tache en asynch
                task.execute(histoDernieresOpe);
            }
        } else {
            helper.mListener.onNoData();
        }
    }
}
