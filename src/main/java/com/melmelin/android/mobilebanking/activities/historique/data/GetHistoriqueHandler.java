/*
 * Delivers the Historique read from the message under KHistorique to its GetHistoriqueCallback,
 * after first calling dismissProgress. Code 0000 forwards the object, 9998 calls
 * DialogUtils.initPulsar, and any other code toasts the return message without notifying the
 * callback. Only a missing object triggers onHistoriqueError, after the technical_error toast and
 * the Requete_non_aboutie tag.
 */
package com.melmelin.android.mobilebanking.activities.historique.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.entities.Historique;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Tag;

public class GetHistoriqueHandler extends Handler {


    private final Context context;
    private final GetHistoriqueCallback callback;

    public GetHistoriqueHandler(Context context, GetHistoriqueCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.dismissProgress();
        Historique histo = (Historique) msg.getData().getSerializable(
                "KHistorique");
        if (histo != null) {
            if (histo.getReturnCode().equalsIgnoreCase("0000")) {
                callback.onHistoriqueReceived(histo);
            } else if (histo.getReturnCode().equals("9998")) {
                DialogUtils.initPulsar(context);
            } else {
                // Example: a code of 1234 with return message M shows M in a long toast, and
                // onHistoriqueError is not called.
                Toast.makeText(context, histo.getReturnMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context,
                    context.getString(R.string.technical_error),
                    Toast.LENGTH_LONG).show();
            Tag.INSTANCE.sendTag("Affichage_popup_Requete_non_aboutie", context);
            callback.onHistoriqueError();
        }

    }
}
