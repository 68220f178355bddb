/*
 * Carries out a transfer that the watch asks for and returns its outcome. execute() decodes the
 * request. When the network is up, it sends an internal transfer dated today with the amount in
 * hundredths, and maps a "0000" return code to OK and any other code or a null reply to WS_KO.
 * Without network it answers NO_INTERNET. The fields keep the state of the last execute() call.
 */
package com.melmelin.android.mobilebanking.wear;

import android.content.Context;
import android.util.Log;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.common.model.Virement;
import com.melmelin.android.mobilebanking.common.request.VirementRequestData;
import com.melmelin.android.mobilebanking.common.request.VirementRequestResult;
import com.melmelin.android.mobilebanking.commons.entities.RetourObjectVirement;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.utils.WearDataUtils;
import com.google.android.gms.wearable.MessageEvent;

import fr.solvanor.jokari.AbsWearRequest;
import fr.solvanor.jokari.RequestResult;
import fr.solvanor.jokari.util.WearDataApiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VirementWearRequest extends AbsWearRequest {

    private static final String TAG = "VirementWearRequest";

    private Context context;
    private VirementRequestResult result;
    private Virement virement;
    RetourObjectVirement retour;

    public VirementWearRequest(MessageEvent event, Context context) {
        super(0, event);
        this.context = context;
    }

    @Override
    public RequestResult execute() {

        Log.d(TAG, "Enter doRequest");
        VirementRequestData data = WearDataApiUtils.unmarshall(event.getData(), VirementRequestData.CREATOR);
        virement = data.getVirement();

        // Check network
        if (WearDataUtils.isNetworkConnected(context)) {

            Date date = new Date();
            // The pattern gives today's date followed by a literal T00:00:00, so the time part is
            // always midnight.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T00:00:00'");
            String sDate = sdf.format(date);
            // The decimal amount string becomes a whole number of hundredths. Rounding absorbs
            // floating-point error: "19.99" times 100 comes out just under 1999 and rounds to
            // 1999.
            long converti = Math.round(Double.parseDouble(virement.getMontant()) * 100);

            retour = Dialogue.executeVirement(null,
                    virement.getCompteEmetteur(),
                    virement.getCompteDestinataire(),
                    "Interne",
                    converti,
                    sDate,
                    context.getString(R.string.wear_libelle_approvisionnement),
                    "true",
                    "FR",
                    "",
                    WearDataUtils.getSessionId(context),
                    WearDataUtils.getAndroidId(context));

            if (retour != null) {

                Log.d(TAG, "virement wear code retour => " + retour.getCodeRetour());
                if (retour.getCodeRetour().equalsIgnoreCase("0000")) {
                    result = new VirementRequestResult(VirementRequestResult.ResultType.OK);
                    Log.d(TAG, "Return result OK");
                } else {
                    Log.d(TAG, "WS KO");
                    result = new VirementRequestResult(VirementRequestResult.ResultType.WS_KO);
                }
            } else {
                Log.d(TAG, "WS KO");
                result = new VirementRequestResult(VirementRequestResult.ResultType.WS_KO);
            }

        } else {
            Log.d(TAG, "No Internet connexion");
            result = new VirementRequestResult(VirementRequestResult.ResultType.NO_INTERNET);
        }
        // The watch's request id is returned with whichever result the branches above set.
        return new RequestResult(data.getRequestId(), true, result);
    }


}
