/*
 * Delivers a DetailOpSdd, read from the message bundle under KDetailOpeSdd, to its
 * GetDetailOpSddCallback or shows the user why it can't. handleMessage hides progress first, then
 * branches on the return code. Code 0000 forwards the object, 8888 shows the timeout toast and
 * sends the server-too-slow tag, and 9998 calls DialogUtils.initPulsar.
 */
package com.melmelin.android.mobilebanking.activities.historique.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.entities.DetailOpSdd;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Tag;

public class GetDetailOpSddHandler extends Handler {


    private Context context;
    private GetDetailOpSddCallback callback;

    public GetDetailOpSddHandler(Context context, GetDetailOpSddCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // Called unconditionally and first, so the callback must tolerate being asked to dismiss
        // on error paths too.
        callback.dismissProgress();
        // If the bundle has no entry, the variable is null, and the outer else shows the generic
        // error toast with the Erreur_survenue tag.
        DetailOpSdd detailOpsdd = (DetailOpSdd) msg.getData().getSerializable(
                "KDetailOpeSdd");
        // Codes other than 0000, 8888 and 9998 show the generic error toast.
        if (detailOpsdd != null && detailOpsdd.getReturnCode() != null) {
            if (detailOpsdd.getReturnCode().equalsIgnoreCase("0000")) {
                callback.onDetailOpSddReceived(detailOpsdd);
            }
            else if(detailOpsdd.getReturnCode().equalsIgnoreCase("8888")) {
                Toast.makeText(context, context.getString(R.string.error_timeout),
                        Toast.LENGTH_LONG).show();
                Tag.INSTANCE.sendTag("Affichage_popup_Temps_de_serveur_trop_long", context);
            } else if (detailOpsdd.getReturnCode().equalsIgnoreCase("9998")) {
                // On 9998 no toast or tag is sent, so the response is left entirely to
                // DialogUtils.initPulsar.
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
