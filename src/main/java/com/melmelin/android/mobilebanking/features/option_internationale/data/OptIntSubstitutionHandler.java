/*
 * Reads the modification RetourObject stored under "KOIModification" in a message's data bundle
 * and hands it to the callback.
 */
package com.melmelin.android.mobilebanking.features.option_internationale.data;

import android.os.Handler;
import android.os.Message;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.features.option_internationale.presenter.OptIntCallback;

public class OptIntSubstitutionHandler extends Handler {

    private final OptIntCallback callback;

    public OptIntSubstitutionHandler(OptIntCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        RetourObject result = (RetourObject) msg.getData().getSerializable("KOIModification");
        // Success needs a non-null result whose return code equals "0000" ignoring case; otherwise
        // onFailure receives the result, which may be null.
        if (result != null && result.getCodeRetour().equalsIgnoreCase("0000")) {
            callback.onSuccess(result);
        } else {
            callback.onFailure(result);
        }
    }
}
