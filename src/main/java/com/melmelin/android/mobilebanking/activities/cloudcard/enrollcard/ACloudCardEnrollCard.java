/*
 * Runs the card check step of cloud card enrolment: the user retypes their bank card number, the
 * server verifies it, the client is provisioned, an activation code is requested, an optional SMS
 * check follows, and the flow ends on the PIN creation screen. Results from the card, registration
 * and SDK controllers all come into onSuccess, which branches on the exact class of the returned
 * object, while the activation code result comes into onServiceSuccess. When the marketing flag is
 * set, card entry is skipped and provisioning starts at once. Controller errors and service errors
 * replace this screen with the enrolment error screen and forward the result.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard.enrollcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import butterknife.Bind;
import butterknife.OnClick;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.AError;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.activities.cloudcard.ACloudCardPin;
import com.melmelin.android.mobilebanking.activities.cloudcard.ACloudCardSettings;
import com.melmelin.android.mobilebanking.activities.cloudcard.ACloudCardValidSMS;
import com.melmelin.android.mobilebanking.activities.cloudcard.type.EnrolmentSource;
import com.melmelin.android.mobilebanking.application.MobileApplication;
import com.melmelin.android.mobilebanking.cloudcard.CloudCardLifeCycleManager;
import com.melmelin.android.mobilebanking.cloudcard.marketing.SecurpassMarketingManagement;
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassTagContext;
import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardRegistrationType;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.IsEnrolledCloudCard;
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.ProvisionnerClient;
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.VerifierCarte;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.InfosCB;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.ListeInfosCB;
import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.controller.Controller;
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardCBController;
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardRegistrationController;
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardSDKController;
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardServiceController;
import com.melmelin.android.mobilebanking.service.CloudCardService;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.view.VerifyCardView;

import kotlin.Pair;

import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.sdk.data.Transaction;

/**
 * Listens both for controller results and errors and for cloud card service results from the
 * registration controller.
 */
public class ACloudCardEnrollCard extends AbstractSimpleActivity implements Controller.ControllerListener, CloudCardServiceController.CloudCardServiceListener {

    @Bind(R.id.cardContainer)
    View cardContainer;
    @Bind(R.id.enrol_cardview)
    VerifyCardView verifyCardView;
    /**
     * Set by onServiceSuccess or read from the SMS screen's result, then passed on to the PIN
     * screen.
     */
    private Transaction transaction;
    private CloudCardRegistrationController registrationController;
    private CloudCardCBController cbController;
    /**
     * Stays null until the ListeInfosCB result arrives, and onCardNumberValidated reads it, so
     * card info must be loaded before any card number is checked.
     */
    private InfosCB cardInfos;
    private Constantes.topEnrollement enrollement;
    /**
     * Replaced in onCreate by the source whose ordinal comes in the intent.
     */
    private EnrolmentSource enrolmentSource = EnrolmentSource.DEFAULT;

    /**
     * Does nothing when the flag is false; handleCardVerification only calls it with the blocked
     * result. It starts the cloud card service and clears back to an existing settings screen, the
     * same way the update confirmation screen does.
     */
    private void returnToSettings(boolean displayBlockingModal) {
        if (displayBlockingModal) {
            MobileApplication application = (MobileApplication) getApplication();
            CloudCardService ccService = new CloudCardService();
            ccService.start(application);
            hideKeyboard();
            Intent intent = ACloudCardSettings.getStartIntent(context);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("KCloudCardEnrollConfirm", true);

            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.null_animation, R.anim.slide_out_bottom);
        }
    }

    private void openPinActivity() {
        Intent intent = ACloudCardPin.createEnrolmentPinIntent(this, transaction, ACloudCardPin.PinTypeActivity.CREATION, registrationController.getProvisionerClient(), enrolmentSource);
        // FORWARD_RESULT hands this screen's result target to the PIN screen, so its result goes
        // to whoever started enrolment, and finish then removes this screen from the stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    private void onCardNumberValidated(String enteredCardNumber) {
        CloudCardCardFormat ccFormat = new CloudCardCardFormat();
        // fillCard combines the digits the user typed with the partial card number from the
        // server, and verifyCard sends the result together with the card id; the answer comes back
        // as VerifierCarte in onSuccess.
        String formattedCardNumber = ccFormat.fillCard(enteredCardNumber, cardInfos.getLibNumCarteIncomplet());
        cbController.verifyCard(formattedCardNumber, cardInfos.getCardId());
    }

    @Override
    public void onError3(String idService, RetourObject pRetourJSON) {
        hideProgress();
        Intent intent = AError.createIntent(context, AError.ErrorType.ENROLL_CLOUD_CARD);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code used when SMS validation is started in onServiceSuccess.
        if (requestCode == 200) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // The transaction comes back under the key given by
                    // ACloudCardValidSMS.initLayout(), and the flow moves straight on to PIN
                    // creation.
                    transaction = (Transaction) data.getSerializableExtra(ACloudCardValidSMS.initLayout());
                    openPinActivity();
                    break;

                default:
                    // Any other result, including backing out of the SMS screen, cancels the whole
                    // enrolment for the caller.
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        // Cancelling sends an analytics tag, hides the keyboard and returns RESULT_CANCELED to the
        // caller.
        SecurpassTagContext.INSTANCE.sendFeatureTag("securpass_application_Clickevent_saisiepan_annuler");
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.fab_feedback_cloudcard)
    public void onClickLeaveFeedback() {
        showError();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // The source is sent as an ordinal int; when the key is missing the default is
            // DEFAULT. Example: the ordinal of FROM_FORGETPASSWORD maps back to that value and
            // selects the slide-in transition.
            int enrolmentSourceOrdinal = bundle.getInt("KENROLMENTSOURCE", EnrolmentSource.DEFAULT.ordinal());
            enrolmentSource = EnrolmentSource.values()[enrolmentSourceOrdinal];

            if (enrolmentSource == EnrolmentSource.FROM_FORGETPASSWORD) {
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }

        enrollement = (Constantes.topEnrollement) getIntent().getSerializableExtra("KEYTOPENROLLEMENT");
        // defaultType is a static field, so the type chosen here applies to every
        // CloudCardRegistrationController, not only the one created below.
        CloudCardRegistrationController.defaultType = CloudCardRegistrationType.fromType(enrollement);
        applyWindowBackground();
        registrationController = new CloudCardRegistrationController(ACloudCardEnrollCard.this);
        // Both controllers report to this activity; the registration controller also gets this
        // activity as its service listener later, once provisioning succeeds.
        registrationController.setListener(this);
        cbController = new CloudCardCBController(ACloudCardEnrollCard.this, Singleton.getInstance().getAuthent().getSession());
        cbController.setListener(this);

        if (SecurpassMarketingManagement.INSTANCE.isMarketingDisplayed()) {
            // With the marketing flag set, provisioning starts without card entry and the card
            // container is hidden; the result arrives in the ProvisionnerClient branch of
            // onSuccess.
            registrationController.provisionClient(authent.getSession(), enrollement);
            cardContainer.setVisibility(View.GONE);
        } else {
            // Loads the partial card details, which arrive in the ListeInfosCB branch of onSuccess
            // and fill the card view.
            cbController.loadCardInfos();
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }

        if (!SecurpassMarketingManagement.INSTANCE.isMarketingDisplayed()) {
            // The listener is only attached when card entry is shown. Both a completed PAN and an
            // explicit submit start the same verification.
            verifyCardView.setOnValidateCBListener(new VerifyCardView.OnValidateCBListener() {

                @Override
                public void onPanComplete(String pan) {
                    onCardNumberValidated(pan);
                }

                @Override
                public void onPanSubmitted(String pan) {
                    onCardNumberValidated(pan);
                }

                @Override
                public void onDigitDeleted() {
                    // do nothing
                }
            });
        }

        SecurpassTagContext.INSTANCE.sendFeatureTag("securpass_application_Pageload_saisiepan");

    }

    @Override
    public boolean onKeyDown(int iKeyCode, KeyEvent event) {
        // A repeat count of zero means only the first event of a held back key calls
        // onBackPressed; returning true consumes the event.
        if (iKeyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(iKeyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The SDK controller is shared, so its listener is cleared while this screen is paused;
        // onResume sets it again only when enrolment is EMPTY.
        CloudCardSDKController.getInstance(context).setListener((Controller.ControllerListener) null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        final CloudCardSDKController sdkController = CloudCardSDKController.getInstance(context);
        IsEnrolledCloudCard enrolment = sdkController.getEnrolment();
        hideProgress();

        // With an EMPTY enrolment status, a loader is shown and the status is refreshed; the
        // IsEnrolledCloudCard result in onSuccess hides the progress again.
        if (enrolment == IsEnrolledCloudCard.EMPTY) {
            showLoader();
            sdkController.setListener(this);

            CloudCardLifeCycleManager lifeCycleManager = new CloudCardLifeCycleManager();
            lifeCycleManager.refreshCloudCardStatus((MobileApplication) getApplication());
        }
    }

    public static Intent newIntent(Context context, Constantes.topEnrollement enrollement) {
        return newIntent(context, enrollement, EnrolmentSource.DEFAULT);
    }

    public static Intent newIntent(Context context, Constantes.topEnrollement enrollement, EnrolmentSource enrollementSource) {
        Intent intent;

        // Without a session, the user has to authenticate before enrolling
        if (Singleton.getInstance().getAuthent().getSession() == null) {
            intent = new Intent(context, AAuthent.class);
            intent.putExtra("KEYTOPENROLLEMENT", enrollement);
            intent.putExtra("KENROLMENTSOURCE", enrollementSource.ordinal());
            intent.putExtra("KCCEnrol", "KCCEnrol");
        } else {
            intent = new Intent(context, ACloudCardEnrollCard.class);
            intent.putExtra("KEYTOPENROLLEMENT", enrollement);
            intent.putExtra("KENROLMENTSOURCE", enrollementSource.ordinal());
        }
        return intent;
    }

    @Override
    public void onSuccess(String idService, RetourObject pRetourJSON) {
        // Classes are compared exactly, so a subclass of a result type matches none of the
        // branches and is ignored.
        if (pRetourJSON.getClass() == VerifierCarte.class) {
            final VerifierCarte carteVerifiee = (VerifierCarte) pRetourJSON;

            if (carteVerifiee.getValid()) {
                hideKeyboard();
                // A valid card moves on to provisioning; an invalid one goes through
                // handleCardVerification.
                registrationController.provisionClient(authent.getSession(), enrollement);
            } else {
                handleCardVerification(carteVerifiee);
            }
        } else if (pRetourJSON.getClass() == ProvisionnerClient.class) {
            // The marketing flag is cleared once provisioning succeeds. The activation code result
            // comes back in onServiceSuccess.
            SecurpassMarketingManagement.INSTANCE.clearMarketingDisplayed();
            // The service listener is set before the request so that the ACTIVATION_CODE result
            // reaches onServiceSuccess.
            registrationController.setServiceListener(this);
            registrationController.requestActivationCode();

        } else if (pRetourJSON.getClass() == ListeInfosCB.class) {
            // cardInfos is set here, which lets the card number validation run; the card view
            // shows the user's name, the expiry date and the masked partial number.
            cardInfos = cbController.getCardInfos();
            verifyCardView.setNomCard(authent.getUserName());
            verifyCardView.setDateExpir(cardInfos.getDateExpiration());

            CloudCardCardFormat ccFormat = new CloudCardCardFormat();
            verifyCardView.setPan(ccFormat.maskCard(cardInfos.getLibNumCarteIncomplet()));

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else if (pRetourJSON.getClass() == IsEnrolledCloudCard.class) {
            // hideProgress is posted to the UI thread instead of being called directly from this
            // callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                }
            });
        }
    }

    private void handleCardVerification(VerifierCarte carteVerifiee) {
        // Every failed check sends an analytics tag whose error value is built from the remaining
        // tries count.
        String errorValue = context.getString(R.string.cc_enrol_error_cb_tag, carteVerifiee.getNbEssai());
        SecurpassTagContext.INSTANCE.sendFeatureTag(
                "securpass_application_Pageload_saisiepanko",
                new Pair<>("typeErreur", errorValue));


        // A getCodeEtatEnrole of 9 is treated as blocked; any other code lets the user try again.
        final boolean blocked = (carteVerifiee.getCodeEtatEnrole() == 9);

        if (blocked) {
            verifyCardView.setInstructionVisible(false);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(context.getString(R.string.cc_enrol_error_cb, carteVerifiee.getNbEssai(), carteVerifiee.getNbDelaiEnrole()));
            // The OK button, the back key and a cancel of the dialog all lead to returnToSettings.
            builder.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface pDialog, int iIdBoutonClique) {
                    returnToSettings(blocked);
                }
            });

            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                // Returns true for every key, so the dialog consumes all key events; only back
                // also returns to settings and dismisses it.
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        returnToSettings(blocked);
                        dialog.dismiss();
                    }
                    return true;
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    returnToSettings(blocked);
                }
            });

            AlertDialog dialog = builder.create();
            SecurpassTagContext.INSTANCE.sendFeatureTag("securpass_application_Pageload_popininscriptionbloquee-panko");
            try {
                // If showing the dialog throws, the exception message is logged and the user stays
                // on this screen.
                dialog.show();
            } catch (Exception exception) {
                Logger.logTrace(ACloudCardEnrollCard.class.getSimpleName(), exception.getMessage());
            }
        } else {
            // When not blocked, the remaining tries are shown and the entry field is reset for a
            // new attempt.
            verifyCardView.setEssaiRestant(carteVerifiee.getNbEssai());
            verifyCardView.reset();
        }
    }

    @Override
    public void onServiceSuccess(Transaction transaction, CloudCardServiceController.CloudCardServiceType type) {
        // Only the ACTIVATION_CODE result is handled. When an OTP is needed, the SMS screen starts
        // with request code 200 and its result continues in onActivityResult; otherwise the flow
        // goes straight to the PIN screen.
        if (type == CloudCardServiceController.CloudCardServiceType.ACTIVATION_CODE) {
            this.transaction = transaction;

            if (this.transaction.isRequiresOtp()) {
                startActivityForResult(ACloudCardValidSMS.newIntent(this, transaction, registrationController.getProvisionerClient(), enrolmentSource), 200);
            } else {
                openPinActivity();
            }
        }
    }

    @Override
    public void onServiceError(CloudCardServiceController.CloudCardServiceType type, CcmidException exception) {
        // Any service error leads to the same enrolment error screen as onError3.
        Intent intent = AError.createIntent(context, AError.ErrorType.ENROLL_CLOUD_CARD);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.cloudcard_enrol_card;
    }
}
