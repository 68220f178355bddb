/*
 * Receiver for GetDetailOpSepaHandler: dismissProgress always, onDetailOpSepaReceived only on
 * return code 0000.
 */
package com.melmelin.android.mobilebanking.activities.historique.data;

import com.melmelin.android.mobilebanking.commons.entities.DetailOpSepa;

public interface GetDetailOpSepaCallback {

    void onDetailOpSepaReceived(DetailOpSepa detailOpSepa);

    void dismissProgress();

}
