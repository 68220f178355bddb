/*
 * Two outcome hooks that a request handler calls with the returned RetourObject, one for success
 * and one for failure.
 */
package com.melmelin.android.mobilebanking.features.option_internationale.presenter;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

public interface OptIntCallback {

    void onSuccess(RetourObject retour);
    void onFailure(RetourObject retour);
}
