/*
 * Turns a message carrying a serialized DetailOp into UI feedback: handleMessage first calls
 * dismissProgress on the callback, then reads the DetailOp under the key KSetailOp and branches on
 * its return code. Code 0000 hands the object to the callback, 8888 shows the timeout toast and
 * sends the server-delay tag, and 9998 calls DialogUtils.initPulsar. Any other code, a missing
 * object or a null code shows the generic error toast.
 */
package com.melmelin.android.mobilebanking.activities.historique.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.entities.DetailOp;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Tag;

public class GetDetailOpHandler extends Handler {

    /**
     * Used for toasts, string lookup and tag sending for as long as the handler lives.
     */
    private final Context context;
    private final GetDetailOpCallback callback;

    public GetDetailOpHandler(Context context, GetDetailOpCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs before any branch, so the progress indicator is hidden whatever the outcome, even
        // when no DetailOp arrives.
        callback.dismissProgress();
        DetailOp detailOp = (DetailOp) msg.getData().getSerializable("KSetailOp");
        // Both null checks guard the equalsIgnoreCase calls below; if either value is null, the
        // generic error branch runs.
        if (detailOp != null && detailOp.getReturnCode() != null) {
            if (detailOp.getReturnCode().equalsIgnoreCase("0000")) {
                callback.onDetailOpReceived(detailOp);
            } else if (detailOp.getReturnCode().equalsIgnoreCase("8888")) {
                Toast.makeText(context, context.getString(R.string.error_timeout),
                        Toast.LENGTH_LONG).show();
                Tag.INSTANCE.sendTag("Affichage_popup_Temps_de_serveur_trop_long", context);
            } else if (detailOp.getReturnCode().equals("9998")) {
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
