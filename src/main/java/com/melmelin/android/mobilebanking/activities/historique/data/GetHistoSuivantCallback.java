/*
 * Receiver for GetHistoSuivantHandler: code 0000 calls onNextHistoReceived; failures call
 * setLoading(true), then onNextHistoError.
 */
package com.melmelin.android.mobilebanking.activities.historique.data;

import com.melmelin.android.mobilebanking.commons.entities.Historique;

public interface GetHistoSuivantCallback {

    void onNextHistoReceived(Historique historique);

    void dismissProgress();

    void onNextHistoError();

    void setLoading(Boolean loading);

}
