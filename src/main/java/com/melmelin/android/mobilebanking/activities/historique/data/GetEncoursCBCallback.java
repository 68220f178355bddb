/*
 * Receiver for GetEncoursCBHandler: dismissProgress always, onEncoursCBReceived only on return
 * code 0000.
 */
package com.melmelin.android.mobilebanking.activities.historique.data;

import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBEntetes;

public interface GetEncoursCBCallback {

    void onEncoursCBReceived(EnCoursCBEntetes enCoursCBEntetes);

    void dismissProgress();

}
