/*
 * Receiver for GetDetailOpHandler: dismissProgress on every message, onDetailOpReceived only on
 * code 0000.
 */
package com.melmelin.android.mobilebanking.activities.historique.data;

import com.melmelin.android.mobilebanking.commons.entities.DetailOp;

public interface GetDetailOpCallback {

    void onDetailOpReceived(DetailOp detailOp);

    void dismissProgress();

}
