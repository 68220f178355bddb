/*
 * Turns the token-fetch reply into callback calls and user feedback. handleMessage reads
 * KRecupererJetonEtna from the message bundle and calls onFailure when it is missing or its code
 * is not 0000. It then handles the user-facing part separately: onSuccess for 0000,
 * DialogUtils.initPulsar for 9998, the reply's label as a toast for other codes. When the reply is
 * missing, it shows a technical-error toast and records a tracking event.
 */
package com.melmelin.android.mobilebanking.activities.etna_millevie.data;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.entities.assurancevie.RecupererJetonEtna;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Tag;

public class RecupererJetonEtnaHandler extends Handler {
    private final Context context;
    private final RecupererJetonEtnaCallback callback;

    public RecupererJetonEtnaHandler(final Context context, RecupererJetonEtnaCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void handleMessage(final Message msg) {
        final Bundle bundleResponse = msg.getData();
        final RecupererJetonEtna itemRetourRecupererJetonEtna = (RecupererJetonEtna) bundleResponse.getSerializable("KRecupererJetonEtna");
        // A reply with a code other than 0000 gets both onFailure and the feedback below, so the
        // caller is told at the same time as the user.
        if (itemRetourRecupererJetonEtna == null || !"0000".equalsIgnoreCase(itemRetourRecupererJetonEtna.getCodeRetour())) {
            callback.onFailure();
        }
        if (itemRetourRecupererJetonEtna != null) {
            if (itemRetourRecupererJetonEtna.getCodeRetour().equalsIgnoreCase("0000")) {
                callback.onSuccess(itemRetourRecupererJetonEtna);

            } else if (Integer.parseInt(itemRetourRecupererJetonEtna.getCodeRetour()) == 9998) {
                // The code is compared as a number here, so a code such as 09998 also matches
                // 9998.
                DialogUtils.initPulsar(context);
            } else {
                Toast.makeText(context, itemRetourRecupererJetonEtna.getLibelleRetour(), Toast.LENGTH_LONG).
                        show();
            }
        } else {
            Toast.makeText(context, context.getString(R.string.technical_error), Toast.LENGTH_LONG).
                    show();
            Tag.Companion.trackEvent("Affichage_popup_Requete_non_aboutie", context);
        }
    }
}
