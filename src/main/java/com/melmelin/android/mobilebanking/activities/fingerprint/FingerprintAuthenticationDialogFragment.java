/*
 * Dialog that runs a fingerprint check in an enrolment or a connexion stage and reports the
 * outcome to its host activity. The host sets the stage, the ciphers and the pending key before
 * the dialog is shown. onAttach binds the activity as the result listener, and also as the cancel
 * listener in the connexion stage. onCreateView builds the views and a FingerprintHelper for the
 * stage; onResume starts listening with that stage's cipher and onPause stops. The helper's
 * callbacks forward results to the host and close the dialog.
 */
package com.melmelin.android.mobilebanking.activities.fingerprint;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.listeners.FingerprintResultListener;

import javax.crypto.Cipher;


@TargetApi(Build.VERSION_CODES.M)
public class FingerprintAuthenticationDialogFragment extends DialogFragment implements FingerprintHelper.FingerprintCallback {


    /**
     * Decides the texts, the cipher used, what the cancel button reports and which host callbacks
     * fire.
     */
    public enum Stage {
        FINGERPRINT_ENROLEMENT,
        FINGERPRINT_CONNEXION

    }

    ;

    /**
     * Handed to the host through onKeyEnrolled when enrolment succeeds; nothing else reads it.
     */
    private String pendingKey;

    private View rootView;
    private TextView titleView;
    private TextView descriptionView;
    private View encryptContainer;
    private Button cancelButton;

    private FingerprintHelper fingerprintHelper;
    FingerprintManager fingerprintManager;


    /**
     * Connexion is the default when the host does not call setStage.
     */
    private Stage stage = Stage.FINGERPRINT_CONNEXION;

    /**
     * onResume wraps only the cipher of the current stage; the other one may stay null.
     */
    private Cipher connexionCipher;
    private Cipher enrolmentCipher;


    private FingerprintResultListener hostCallback;
    private FingerprintCancelListener cancelListener;



    public interface FingerprintCancelListener {

        void onCancel();

    }



    public FingerprintAuthenticationDialogFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Called in onCreateView, before the dialog is shown, because window features must be
        // requested before the content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        rootView = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);
        titleView = (TextView)rootView.findViewById(R.id.fingerprint_title);
        descriptionView = (TextView)rootView.findViewById(R.id.fingerprint_description);

        cancelButton = (Button) rootView.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In enrolment, cancel reports a failure with "RAS" to the host; in connexion, it
                // calls cancelListener. Both then close the dialog.
                switch (stage){
                    case FINGERPRINT_ENROLEMENT:
                        logDebug("J'ai cliqué sur annuller FINGERPRINT_ENROLEMENT");
                        hostCallback.onFingerprintFailed(stage,"RAS");
                        dismiss();
                        break;
                    case FINGERPRINT_CONNEXION:
                        logDebug("J'ai cliqué sur annuller FINGERPRINT_CONNEXION");
                        cancelListener.onCancel();
                        dismiss();
                        break;
                }
            }
        });


        encryptContainer =  rootView.findViewById(R.id.fingerprint_encrypt_container);

        configureView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();


        // The helper is created in onCreateView, which runs before onResume; stopping first means
        // each resume starts listening from a stopped helper.
        fingerprintHelper.stopListening();
        if (stage == Stage.FINGERPRINT_ENROLEMENT) {
            fingerprintHelper.startListening(new FingerprintManager.CryptoObject(enrolmentCipher));
        }

        if (stage == Stage.FINGERPRINT_CONNEXION){
            fingerprintHelper.startListening(new FingerprintManager.CryptoObject(connexionCipher));
        }

    }

    public void setStage(Stage stage){
        this.stage = stage;
    }

    public void setPendingKey(String pendingKey){
        this.pendingKey = pendingKey;

    }

    @Override
    public void onPause() {
        super.onPause();
        fingerprintHelper.stopListening();
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException if the activity does not implement FingerprintResultListener.
        hostCallback = ( FingerprintResultListener) activity ;

        // The stage must be set before attaching: the cancel listener is bound only when the stage
        // is connexion at this moment, and the connexion cancel button calls it.
        if (stage == Stage.FINGERPRINT_CONNEXION){
            try {
                cancelListener = (FingerprintCancelListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement onSomeEventListener");
            }
        }

    }



    public void setConnexionCipher(Cipher cipher){
        connexionCipher = cipher;
    }

    public void setEnrolmentCipher(Cipher cipher){
        enrolmentCipher = cipher;
    }


    /**
     * Both stages get the fingerprint manager, a visible encrypt container and a helper for the
     * stage, bound to the icon and status views. Connexion also sets its own title, description
     * and cancel label.
     */
    private void configureView() {
        switch (stage) {

            case FINGERPRINT_ENROLEMENT:
                cancelButton.setText(R.string.cancel);
                fingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
                encryptContainer.setVisibility(View.VISIBLE);
                fingerprintHelper = new FingerprintHelper(
                        getActivity(),
                        fingerprintManager,
                        stage,
                        (ImageView) rootView.findViewById(R.id.fingerprint_icon),
                        (TextView) rootView.findViewById(R.id.fingerprint_status),
                        this);
                break;

            case FINGERPRINT_CONNEXION:
                cancelButton.setText(R.string.changer_mes_informations_de_connexion);
                fingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
                descriptionView.setText(R.string.authent_touch_id_texte);
                titleView.setText(R.string.authent_touch_id_titre);


                encryptContainer.setVisibility(View.VISIBLE);
                fingerprintHelper = new FingerprintHelper(
                        getActivity(),
                        fingerprintManager,
                        stage,
                        (ImageView) rootView.findViewById(R.id.fingerprint_icon),
                        (TextView) rootView.findViewById(R.id.fingerprint_status),
                        this);
                break;


        }
    }


    @Override
    public void onAuthSucceeded() {
        logDebug("onAuthenticationSucceeded : CallBack/onAuthenticated");
        hostCallback.onFingerprintAuthenticated(stage);
        dismiss();
    }

    @Override
    public void onAuthError(int state) {
        logDebug("onError : CallBack/onError");

        switch (state) {
            case 0:
                hostCallback.onFingerprintFailed(stage, "COMPTEURHS");
                dismiss();
                break;
        }

    }



    @Override
    public void onEnrolled() {
        hostCallback.onKeyEnrolled(pendingKey);
        hostCallback.onFingerprintAuthenticated(stage);
        logDebug("onAuthenticationSucceeded : CallBack/onEnrolement ");
        dismiss();
    }


    /**
     * Empty body, so every debug message is discarded.
     */
    private void logDebug(String message){
    }



}
