/*
 * Reads a DetailOpSepa from the message bundle under the key KSetailOpSepa and routes it by return
 * code, either to the callback or to user feedback. The progress indicator is dismissed before any
 * check, so every path ends with it hidden. Success (0000) is the only path that reaches
 * onDetailOpSepaReceived. Code 8888 shows the timeout toast, 9998 calls DialogUtils.initPulsar,
 * and anything else shows the virement_recap_error toast.
 */
package com.melmelin.android.mobilebanking.activities.historique.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.entities.DetailOpSepa;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Tag;

public class GetDetailOpSepaHandler extends Handler {
    private final Context context;
    private final GetDetailOpSepaCallback callback;

    public GetDetailOpSepaHandler(Context context, GetDetailOpSepaCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.dismissProgress();
        DetailOpSepa detailOpSepa = (DetailOpSepa) msg.getData().getSerializable(
                "KSetailOpSepa");
        // A null object or null return code skips the code checks and shows the generic error
        // toast with the Erreur_survenue tag.
        if (detailOpSepa != null && detailOpSepa.getReturnCode() != null) {
            if (detailOpSepa.getReturnCode().equalsIgnoreCase("0000")) {
                callback.onDetailOpSepaReceived(detailOpSepa);
            }
            else if(detailOpSepa.getReturnCode().equalsIgnoreCase("8888")) {
                // Example: a return code of 8888 lands here, which gives the error_timeout toast
                // plus the server-delay tag, and the callback is not told.
                Toast.makeText(context, context.getString(R.string.error_timeout),
                        Toast.LENGTH_LONG).show();
                Tag.INSTANCE.sendTag("Affichage_popup_Temps_de_serveur_trop_long", context);
            } else if (detailOpSepa.getReturnCode().equals("9998")) {
                DialogUtils.initPulsar(context);
            } else {
                Toast.makeText(context,
                        context.getString(R.string.virement_recap_error),
                        Toast.LENGTH_LONG).show();
                Tag.INSTANCE.sendTag("Affichage_popup_Erreur_survenue", context);
            }
        } else {
            Toast.makeText(context,
                    context.getString(R.string.virement_recap_error),
                    Toast.LENGTH_LONG).show();
            Tag.INSTANCE.sendTag("Affichage_popup_Erreur_survenue", context);
        }
    }
}
