/*
 * Base for the cloud card controllers: holds the current SDK transaction and the listener that
 * receives results, and looks up the terminal service on the application object. Subclasses call
 * handleError from their SDK error callbacks. An invalid registration session ends the user
 * session and returns to the dashboard, and every other error goes to the listener if one is set.
 * The enum tags each result so one listener can tell the operations apart.
 */
package com.melmelin.android.mobilebanking.controller.cloudcard;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.application.MobileApplication;
import com.melmelin.android.mobilebanking.controller.Controller;
import com.melmelin.android.mobilebanking.utils.Singleton;

import morpho.ccmid.android.sdk.service.CcmidTerminalService;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidInvalidRegistrationSessionException;
import morpho.ccmid.sdk.data.Transaction;

public class CloudCardServiceController extends Controller {

    protected Transaction transaction;
    protected CloudCardServiceListener serviceListener;

    public CloudCardServiceController(Context application) {
        super(application);
    }

    public void setServiceListener(CloudCardServiceListener serviceListener) {
        this.serviceListener = serviceListener;
    }

    /**
     * The application context must be a MobileApplication, otherwise the cast throws
     * ClassCastException; the service is looked up again on each call.
     */
    public CcmidTerminalService getTerminalService() {

        MobileApplication application = (MobileApplication) context.getApplicationContext();
        return application.getTerminalService();
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public void handleError(CloudCardServiceType serviceType, CcmidException exception) {

        // Exact class match; subclasses of this exception take the listener branch.
        if (exception.getClass() == CcmidInvalidRegistrationSessionException.class) {

            // The session is reset and the user is sent to the dashboard; CLEAR_TOP with
            // SINGLE_TOP reuses an existing dashboard and closes the activities above it. The
            // listener is not told in this branch.
            Singleton.getInstance().resetSession();
            Toast.makeText(context, R.string.dialog_fin_session_libelle_no_ald, Toast.LENGTH_LONG).show();
            Intent dashAct = new Intent(context, ADashBoard.class);
            dashAct.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(dashAct);

        } else if (serviceListener != null) {
            serviceListener.onServiceError(serviceType, exception);
        }

    }

    public enum CloudCardServiceType {
        INIT_SERVICE,
        ACTIVATION_CODE,
        VALIDATION_OTP,
        REGISTER_PIN,
        REGISTER_FINGERPRINT,
        ACTIVATE,
        LIST_KEYRING,
        RETRIEVE_UPDATE,
        AUTHENTICATE_PIN,
        AUTHENTICATE_FINGERPRINT,
        UPDATE_FINGERPRINT,
        UPDATE_PIN,
        DELETE_PIN,
        TRANSACTION,
        LIST_TRANSACTION,
        CANCEL_TRANSACTION, FORGOT_PIN,
    }

    /**
     * The two keyring callbacks have empty defaults, so implementers override only what they use.
     */
    public interface CloudCardServiceListener {


        public void onServiceSuccess(Transaction transaction, CloudCardSDKController.CloudCardServiceType serviceType);

        public void onServiceError(CloudCardSDKController.CloudCardServiceType serviceType, CcmidException exception);

        /** The keyrings of the device were listed (the list is read from the returned source). */
        default void onListKeyring(Transaction transaction, CloudCardSDKController.CloudCardServiceType serviceType) {
        }

        /** A server refused to list the device's keyrings. */
        default void onListKeyringError(CloudCardSDKController.CloudCardServiceType serviceType, CcmidException exception) {
        }
    }
}
