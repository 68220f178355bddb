/*
 * Reads the client-info RetourObject stored under "KInfoClient" in a message's data bundle and
 * hands it to the callback.
 */
package com.melmelin.android.mobilebanking.features.option_internationale.data;

import android.os.Handler;
import android.os.Message;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.features.option_internationale.presenter.OptIntCallback;

public class OptIntGetInfosClientHandler extends Handler {

    private final OptIntCallback callback;

    public OptIntGetInfosClientHandler(OptIntCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        RetourObject res = (RetourObject) msg.getData().getSerializable("KInfoClient");
        // Only a return code of "0000" (ignoring case) counts as success; anything else, a missing
        // result included, goes to onFailure, possibly as null.
        if (res != null && res.getCodeRetour().equalsIgnoreCase("0000")) {
            callback.onSuccess(res);
        } else {
            callback.onFailure(res);
        }
    }
}
