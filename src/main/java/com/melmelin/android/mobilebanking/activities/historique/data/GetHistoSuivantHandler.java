/*
 * Handles a Historique reply read under KHistorique. After dismissProgress, code 0000 goes to
 * onNextHistoReceived and 9998 goes to DialogUtils.initPulsar. Other failures show no toast; they
 * call setLoading(true) then onNextHistoError, leaving the user feedback to the callback.
 */
package com.melmelin.android.mobilebanking.activities.historique.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.melmelin.android.mobilebanking.commons.entities.Historique;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Tag;

public class GetHistoSuivantHandler extends Handler {

    private final Context context;
    private final GetHistoSuivantCallback callback;

    public GetHistoSuivantHandler(Context context, GetHistoSuivantCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.dismissProgress();
        Historique historique = (Historique) msg.getData().getSerializable("KHistorique");
        if (historique != null && historique.getReturnCode() != null) {
            if (historique.getReturnCode().equalsIgnoreCase("0000")) {
                callback.onNextHistoReceived(historique);
            } else if (historique.getReturnCode().equals("9998")) {
                DialogUtils.initPulsar(context);
            } else {
                // setLoading comes before onNextHistoError in both failure branches, so the
                // callback already has the loading flag set when it handles the error.
                callback.setLoading(true);
                callback.onNextHistoError();
            }
        } else {
            callback.setLoading(true);
            callback.onNextHistoError();
            // Only the missing-object path sends the Erreur_survenue tag; a non-0000 code does
            // not.
            Tag.INSTANCE.sendTag("Affichage_popup_Erreur_survenue", context);
        }
    }
}
