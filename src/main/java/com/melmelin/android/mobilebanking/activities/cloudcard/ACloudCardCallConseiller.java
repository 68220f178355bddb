/*
 * Activity that shows a message for one cloud card contact reason (fraud, changed phone number,
 * eligibility) and lets the user call or email an adviser. onCreate starts loading client info
 * through AgencyController and picks the texts by type; the call button stays disabled until
 * onSuccess receives an InfoClient. The email button runs a chain: loadAccountStatus, then
 * onSuccess with MSIAccountStatus calls sendMessage, which requests message parameters or falls
 * back to a plain email intent, then onSuccess with MSIMessageParameters opens the in-app message
 * screen. Both controllers report to this one listener, so onSuccess dispatches on the response's
 * runtime class.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassTagContext;
import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardTypeAppelConseiller;
import com.melmelin.android.mobilebanking.commons.entities.InfoClient;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.SearchItem;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAccountStatus;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessageParameters;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessageReason;
import com.melmelin.android.mobilebanking.controller.AgencyController;
import com.melmelin.android.mobilebanking.controller.Controller;
import com.melmelin.android.mobilebanking.controller.MSIController;
import com.melmelin.android.mobilebanking.features.msi.AMsiNewMessage;
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;

public class ACloudCardCallConseiller
        extends AbstractSimpleActivity implements Controller.ControllerListener {

    /**
     * Read from the intent extra in onCreate and never changed afterwards; it drives the texts,
     * the analytics tags and the email subject. The extra must be present, since switching on a
     * null enum throws NullPointerException.
     */
    private CloudCardTypeAppelConseiller type;

    /**
     * Recomputed on every onSuccess and read later by sendEmailIntent or passed to the in-app
     * message screen.
     */
    private String subject;
    private String body;

    @Bind(R.id.cc_message_button1)
    Button buttonCallConseiller;

    @Bind(R.id.cc_message_button2)
    Button buttonEmailConseiller;

    @Bind(R.id.cc_message_text)
    TextView textViewTitle;

    @Bind(R.id.cc_message_text2)
    TextView textViewMessage;

    @Bind(R.id.cc_picto_msg)
    ImageView imageViewPicto;

    /**
     * Chosen by type in onCreate; a type with no case there leaves both null.
     */
    private String title, message;

    private AgencyController agencyController;
    /**
     * Obtained through getInstance, unlike the agency controller, which is built fresh for each
     * activity.
     */
    private MSIController msiController;

    /**
     * Builds the intent for the given contact reason; a fraud declaration
     * without a session goes through authentication first.
     */
    public static Intent createIntent(Context context, CloudCardTypeAppelConseiller type) {
        Intent intent;
        if (type == CloudCardTypeAppelConseiller.FRAUD) {
            // Without a session the user is sent to authentication first, with a marker extra; the
            // type itself is not carried on this intent.
            if (Singleton.getInstance().getAuthent().getSession() == null) {
                intent = new Intent(context, AAuthent.class);
                intent.putExtra("KCCCallConseiller", "KCCCallConseiller");
            } else {

                intent = new Intent(context, ACloudCardCallConseiller.class);
                intent.putExtra("BundleKeyCloudCardTypeAppelConseiller", type);

                // NEW_TASK together with CLEAR_TASK clears the existing task, so this screen
                // becomes its root.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        } else {
            // Other reasons open the screen directly, with no task flags.
            intent = new Intent(context, ACloudCardCallConseiller.class);
            intent.putExtra("BundleKeyCloudCardTypeAppelConseiller", type);
        }

        return intent;
    }

    @Override
    public int getLayoutResId() {
        // The same message layout is also used by ACloudCardCodeOublie.
        return R.layout.cloudcard_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        agencyController = new AgencyController(this, Singleton.getInstance().getAuthent());
        agencyController.setListener(this);
        // The client info arrives asynchronously in onSuccess as an InfoClient, and only then is
        // the call button enabled.
        agencyController.loadClientInfo();
        msiController = MSIController.getInstance(this, Singleton.getInstance().getAuthent());
        msiController.setListener(this);


        type = (CloudCardTypeAppelConseiller) getIntent().getSerializableExtra("BundleKeyCloudCardTypeAppelConseiller");

        // No tag is sent for REGISTERED_USER_NOT_ELIGIBLE, and every case except FRAUD applies the
        // window background.
        switch (type) {

            case FRAUD:
                title = getResources().getString(R.string.cc_declare_fraude_title);
                message = getResources().getString(R.string.cc_declare_fraude_detail);

                titleBar.setText(title);
                textViewTitle.setVisibility(View.GONE);
                // securpass tag
                PulsarInitManager.tagManager.sendTag("usage_application_Pageload_declarationfraude");
                break;

            case CHANGE_PHONE_NUMBER:
                title = getResources().getString(R.string.cc_change_number_title);
                message = getResources().getString(R.string.cc_change_number_detail);

                applyWindowBackground();
                // securpass tag
                SecurpassTagContext.INSTANCE.sendFeatureTag("securpass_application_Pageload_cenestplusmonnumero");
                break;

            case REGISTERED_USER_NOT_ELIGIBLE:
                title = getResources().getString(R.string.cc_registered_user_eligibility_title);
                message = getResources().getString(R.string.cc_registered_user_eligibility_detail);
                applyWindowBackground();
                break;
            case NOT_ELIGILIBLE:
                title = getResources().getString(R.string.cc_non_eligible_title);
                message = getResources().getString(R.string.cc_non_eligible_text);

                applyWindowBackground();
                // securpass tag
                PulsarInitManager.tagManager.sendTag("securpass_application_Pageload_vousyetespresque");
                break;

        }

        textViewTitle.setText(title);
        textViewTitle.setTextColor(getResources().getColor(R.color.black));
        // setTextSize(float) is interpreted in scaled pixels, so this is 24sp.
        textViewTitle.setTextSize(24);

        textViewMessage.setText(message);

        imageViewPicto.setImageResource(R.drawable.infobox_information_lg);

        buttonEmailConseiller.setText(getString(R.string.cc_non_eligible_mail));
        buttonCallConseiller.setText(getString(R.string.cc_non_eligible_call));
        // Disabled until the InfoClient load completes in onSuccess, so a call cannot be attempted
        // before the phone data exists.
        buttonCallConseiller.setEnabled(false);

    }

    @OnClick(R.id.cc_message_button2)
    public void sendEmail() {

        // Only FRAUD and CHANGE_PHONE_NUMBER are tagged; other types go straight to the request.
        switch (type) {
            case FRAUD:
                PulsarInitManager.tagManager.sendTag("usage_application_Clickevent_declarationfraude_envoieemail");
                break;
            case CHANGE_PHONE_NUMBER:
                SecurpassTagContext.INSTANCE.sendFeatureTag("securpass_application_Clickevent_cenestplusmonnumero_envoyermail");
                break;
        }

        // Only starts the chain; its result comes back in onSuccess as an MSIAccountStatus.
        msiController.loadAccountStatus();
    }

    @OnClick(R.id.cc_message_button1)
    public void callConseiller() {

        InfoClient infoClient = agencyController.getInfoClient();
        SearchItem agencyData = agencyController.getSearchItem();

        switch (type) {
            case FRAUD:
                PulsarInitManager.tagManager.sendTag("usage_application_Clickevent_declarationfraude_appeler");
                break;
            case CHANGE_PHONE_NUMBER:
                SecurpassTagContext.INSTANCE.sendFeatureTag("securpass_application_Clickevent_cenestplusmonnumero_appelerconseiller");
                break;
        }

        // The client's own number is preferred, then the agency's. The length > 1 check also
        // rejects a one-character number: "" or "0" is skipped, while "0102030405" is dialled. If
        // neither number qualifies, a toast is shown.
        if (infoClient.getTel() != null && infoClient.getTel().length() > 1) {
            LaunchEventsUtils.dialNumber(this, infoClient.getTel());
        } else if (agencyData != null && agencyData.getTel() != null && agencyData.getTel().length() > 1) {
            LaunchEventsUtils.dialNumber(this, agencyData.getTel());
        } else {
            Toast.makeText(this, getString(R.string.call_error), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onSuccess(String requestID, RetourObject requestResponse) {

        // Runs on every success callback, including the InfoClient load.
        // REGISTERED_USER_NOT_ELIGIBLE falls to default and gets empty subject and body.
        switch (type) {

            case FRAUD:
                subject = getResources().getString(R.string.cc_declare_fraude_objet);
                body = getResources().getString(R.string.cc_declare_fraude_message);

                break;
            case CHANGE_PHONE_NUMBER:
                subject = getResources().getString(R.string.cc_change_number_objet);
                body = getResources().getString(R.string.cc_change_number_message);
                break;
            case NOT_ELIGILIBLE:
                subject = getResources().getString(R.string.cc_non_eligible_objet);
                body = getResources().getString(R.string.cc_non_eligible_message);
                break;
            default:
                subject = "";
                body = "";
                break;

        }


        // The class is compared with ==, so only these exact classes match and a subclass would
        // fall through all three branches.
        Class strClass = requestResponse.getClass();

        if (strClass == InfoClient.class) {
            buttonCallConseiller.setEnabled(true);

        } else if (strClass == MSIAccountStatus.class) {
            // The account status has loaded, so the next step decides between an in-app message
            // and an email.
            sendMessage();
        } else if (strClass == MSIMessageParameters.class) {

            // A null result for reason 6 sends the user to an external email client instead of the
            // in-app message screen.
            MSIMessageReason reason = msiController.getMessageReason(6);
            if (reason != null) {
                Intent intent = AMsiNewMessage.Companion.newIntent(this, false, subject, body, reason);
                startActivity(intent);
            } else {
                sendEmailIntent();
            }


        }

    }

    @Override
    public void onError3(String requestID, RetourObject requestResponse) {
        // Every error is shown as a toast with the server's return label, whichever request
        // failed.
        Toast.makeText(this, requestResponse.getLibelleRetour(), Toast.LENGTH_LONG).show();
    }

    /**
     * Addressed to the client info's email, when loaded, through a system chooser. Subject and body come from
     * the last onSuccess.
     */
    private void sendEmailIntent() {

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        InfoClient infoClient = agencyController.getInfoClient();
        if (infoClient != null) {
            // EXTRA_EMAIL expects an array; without client info the email has no recipient.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{infoClient.getEmail()});
        }
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, this.subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        // The message/rfc822 type limits the chooser to apps that handle email.
        emailIntent.setType("message/rfc822");
        startActivity(Intent.createChooser(emailIntent, "Choisir un client de messagerie"));
    }

    private void sendMessage() {
        // When messaging is allowed, the parameters request answers through onSuccess with
        // MSIMessageParameters; otherwise the user falls back to an external email.
        if (msiController.canSendMessage()) {
            msiController.requestMessageParameters();
        } else {
            sendEmailIntent();
        }
    }

    @Override
    public void onBackPressed() {
        /*
            PULSAR TRACKING
         */
        if (type == CloudCardTypeAppelConseiller.FRAUD) {
            // The exit tag is sent for fraud only, before the normal back handling.
            PulsarInitManager.tagManager.sendTag("usage_application_Clickevent_declarationfraude_quitter");
        }

        super.onBackPressed();
    }

    @OnClick(R.id.fab_feedback_cloudcard)
    public void onClickLeaveFeedback() {
        // The feedback button reuses the parent's showError.
        showError();
    }

}
