/*
 * Cancels an SDK transaction through the inherited terminal service and reports the outcome to the
 * inherited listener. One instance is created lazily and shared, and each getInstance call rebinds
 * it to the caller's context.
 */
package com.melmelin.android.mobilebanking.controller.cloudcard;

import android.content.Context;

import morpho.ccmid.android.sdk.service.async.CCMIDUIActions;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.sdk.data.Transaction;

public class CloudCardTransactionController extends CloudCardServiceController{

	private static CloudCardTransactionController instance = null;

	public CloudCardTransactionController(Context application) {
		super(application);
	}

	public static CloudCardTransactionController getInstance(Context context) {

		if(instance == null)
			instance = new CloudCardTransactionController(context);
		else {
			// Replacing context makes progress dialogs, toasts and navigation use the most recent
			// caller rather than the first one.
			instance.context = context;
		}

		return instance;
	}


	public void cancelCurrentTransaction(Transaction transaction) {
		cancelTransaction2(transaction, CloudCardServiceType.CANCEL_TRANSACTION);
	}

	/**
	 * type only tags the success callback; errors are always reported as CANCEL_TRANSACTION.
	 */
	public void cancelTransaction2(Transaction transaction, final CloudCardServiceType type) {

		if(showProgressIfOnline()) {
			getTerminalService().cancelTransaction(transaction, new CCMIDUIActions<Void>() {
				@Override
				public void onPreExecute() {

				}

				@Override
				public void onSuccess(Void aVoid) {
					dismissProgress();

					if (serviceListener != null) {
						// The listener receives null as the transaction.
						serviceListener.onServiceSuccess(null, type);
					}
				}

				@Override
				public void onError(CcmidException exception) {

					// Traitement de l'erreur
					if (serviceListener != null) {
						// handleError runs only when a listener is set, so with no listener even
						// the session-expiry handling is skipped.
						handleError(CloudCardServiceType.CANCEL_TRANSACTION, exception);
					}
					dismissProgress();
				}

				@Override
				public void onCancelled() {

				}
			});
		}
	}
}
