/*
 * Receiver for GetHistoriqueHandler: onHistoriqueReceived on 0000, onHistoriqueError only when no
 * Historique arrives.
 */
package com.melmelin.android.mobilebanking.activities.historique.data;

import com.melmelin.android.mobilebanking.commons.entities.Historique;

public interface GetHistoriqueCallback {

    void onHistoriqueReceived(Historique histo);

    void onHistoriqueError();

    void dismissProgress();
}
