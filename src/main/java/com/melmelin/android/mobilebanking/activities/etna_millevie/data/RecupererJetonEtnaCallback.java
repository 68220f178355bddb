/*
 * Callback for a token fetch: onSuccess gets the returned object, onFailure covers every other
 * outcome.
 */
package com.melmelin.android.mobilebanking.activities.etna_millevie.data;

import com.melmelin.android.mobilebanking.commons.entities.assurancevie.RecupererJetonEtna;

public interface RecupererJetonEtnaCallback {
    void onSuccess(RecupererJetonEtna recupererJetonEtna);
    void onFailure();

}
