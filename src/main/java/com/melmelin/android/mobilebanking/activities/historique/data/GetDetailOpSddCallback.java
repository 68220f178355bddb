/*
 * Receiver for GetDetailOpSddHandler: dismissProgress on every message, onDetailOpSddReceived only
 * on code 0000.
 */
package com.melmelin.android.mobilebanking.activities.historique.data;

import com.melmelin.android.mobilebanking.commons.entities.DetailOpSdd;

public interface GetDetailOpSddCallback {

    void onDetailOpSddReceived(DetailOpSdd detailSdd);

    void dismissProgress();
}
