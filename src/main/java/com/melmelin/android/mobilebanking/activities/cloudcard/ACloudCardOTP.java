/*
 * Runs the SAML-based OTP authentication in a web view and returns the outcome to the caller.
 * onCreate may first refresh the cloud card status; startAuthentication then asks
 * CloudCardOTPController to start the SAML flow. When that succeeds with a RetourObjectString, the
 * controller's SAML token URL is loaded in the web view. The web view's InterceptingWebViewClient
 * passes intercepted responses to onResponseReceived. An AnrSamlCompletCallBack success is
 * returned with RESULT_OK, while errors, cancellation, or a PIN screen that does not return
 * RESULT_OK end the activity with a non-OK result. Listeners on the shared controllers are
 * registered in onCreate and cleared in onDestroy.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.application.MobileApplication;
import com.melmelin.android.mobilebanking.cloudcard.CloudCardLifeCycleManager;
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassFromCustomTag;
import com.melmelin.android.mobilebanking.cloudcard.tag.UsageTypeTag;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.RetourObjectString;
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.AnrSamlCompletCallBack;
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.EligibiliteCloudCard;
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.ICGTransactionPost;
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.IsEnrolledCloudCard;
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.TransactionRequest;
import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.parsersJson.CloudCardTransactionParser;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.controller.Controller;
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardOTPController;
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardSDKController;
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardServiceController;
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardTransactionController;
import com.melmelin.android.mobilebanking.controller.cloudcard.rx.CloudcardSDKControlerRx;
import com.melmelin.android.mobilebanking.utils.InterceptingWebViewClient;
import com.melmelin.android.mobilebanking.utils.PostInterceptJavascriptInterface;
import com.melmelin.android.mobilebanking.utils.PrefsManager;
import com.melmelin.android.mobilebanking.utils.Singleton;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.sdk.data.Transaction;

/**
 * Activity running the OTP authentication in a web view.
 */


public class ACloudCardOTP extends AbstractSimpleActivity implements
        Controller.ControllerListener,
        CloudCardServiceController.CloudCardServiceListener,
        InterceptingWebViewClient.InterceptingWebViewClientListener,
        CloudcardSDKControlerRx.CloudCardStatusSuccessListener {

    private static final String TAG = "ACloudCardOTP";
    private CloudCardTransactionController transactionController;
    private CloudCardOTPController otpController;
    private InterceptingWebViewClient interceptingWebViewClient;
    private WebView webView;
    /**
     * Authentication action read from the KACTION extra and passed to the SAML authentication
     * call.
     */
    private Constantes.ANRAuthentAction anrAction;
    /**
     * Decides whether onCreate may refresh the cloud card status before authenticating.
     */
    private boolean cloudCardEnabled;
    /**
     * Guards a single retry of authenticateSaml after an AnrSamlCompletCallBack error; a second
     * such error cancels the activity.
     */
    private boolean samlCompleted = false;
    /**
     * Set on the first startAuthentication call. Several paths lead there (onCreate, status
     * success, status or keyring errors), but SAML is started from them only once.
     */
    private boolean authentStarted = false;

    @Override
    public int getLayoutResId() {
        return R.layout.cloudcard_otp;
    }

    /**
     * Hides progress on every call, but calls authenticateSaml at most once per activity instance.
     */
    private void startAuthentication() {
        hideProgress();
        if (!authentStarted) {
            authentStarted = true;
            otpController.authenticateSaml(Singleton.getInstance().getAuthent().getSessionID(), anrAction);
        }
    }

    private boolean isCanceledResponse(String value) {
        // The value is decoded from Base64, read as UTF-8 and checked for the word Canceled. An
        // encoding failure is logged and treated as not cancelled.
        byte[] temp = Base64.decode(value, Base64.DEFAULT);
        try {
            String decodedValue = new String(temp, "UTF-8");
            return decodedValue.contains("Canceled");
        } catch (UnsupportedEncodingException e) {
            Logger.logTrace(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Parses the body as a transaction post; a null parse result does nothing. A cancel value ends
     * the activity with RESULT_CANCELED. Any other value, including null, goes to
     * completeSamlCallback with the session ID.
     */
    @Override
    public void onRequestError(final String data) {
        hideProgress();
        final ICGTransactionPost transactionPost = CloudCardTransactionParser.parseTransactionPost(data);
        if (transactionPost != null) {
            // runOnUiThread ensures that finish and the controller call run on the main thread,
            // whichever thread delivered the response.
            ACloudCardOTP.this.runOnUiThread(new Runnable() {
                public void run() {
                    String value = transactionPost.getValue();

                    if (value != null && isCanceledResponse(value)) {
                        setResult(RESULT_CANCELED);
                        finish();
                    } else {
                        otpController.completeSamlCallback(ACloudCardOTP.this.authent.getSessionID(), value);
                    }
                }
            });
        }
    }

    public void onInterceptedUrl(final String url, final String data) {
        // Only URLs that contain transaction/ and do not contain step are handled; all others are
        // ignored.
        if (url.contains("transaction/") && !url.contains("step")) {
            TransactionRequest transactionRequest = CloudCardTransactionParser.parseTransactionRequest(data);
            if (transactionRequest != null) {
                if (transactionRequest.getStep() != null) {
                    processTransactionRequest(transactionRequest);
                    throw null;
                }
                CloudCardTransactionParser.parseTransactionResponse(data).getStep().getId();
                throw null;
            } else {
                // A body that does not parse as a transaction request is handled as the SAML post
                // result.
                onRequestError(data);
            }
        }
    }

    private void processTransactionRequest(TransactionRequest transactionRequest) {
        transactionRequest.getStep().getId();
        throw null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used for the PIN screen in onServiceSuccess. RESULT_OK keeps
        // this activity open; any other result is passed on to the caller and ends it.
        if (requestCode == 100) {
            if (resultCode != RESULT_OK) {
                setResult(resultCode);
                hideProgress();
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cloudCardEnabled = PrefsManager.getInstance(this).isConsultSecurpVisible();
        // Cookies are accepted for the pages loaded in the web view during the SAML exchange.
        CookieManager.getInstance().setAcceptCookie(true);
        webView = (WebView) findViewById(R.id.cc_webView_otp);
        webView.setWebChromeClient(new WebChromeClient());

        otpController = new CloudCardOTPController(this);
        otpController.setListener(this);

        // The shared Rx SDK controller reports to this activity as controller, service and status
        // listener; onDestroy clears all three.
        CloudcardSDKControlerRx cloudcardSDKControlerRx = CloudcardSDKControlerRx.Companion.getInstance(this);
        cloudcardSDKControlerRx.setListener((Controller.ControllerListener) this);
        cloudcardSDKControlerRx.setServiceListener(this);
        cloudcardSDKControlerRx.setStatusSuccessListener(this);
        // getExtras() must not be null, so the activity has to be started through createIntent.
        anrAction = (Constantes.ANRAuthentAction) getIntent().getExtras().get("KACTION");

        // The status is refreshed only when cloud card is enabled, the status is not loaded yet,
        // and enrolment is EMPTY or eligibility is NOT_ELIGIBLE. Otherwise authentication starts
        // at once. After a refresh, it starts from onCardStatusSuccess, or from onError3 on an
        // enrolment or eligibility error.
        if (cloudCardEnabled && !Singleton.getInstance().getAuthent().isCloudCardStatusLoaded()) {

            CloudCardSDKController cloudCardSDKController = CloudCardSDKController.getInstance(context);
            IsEnrolledCloudCard isEnrolledCloudCard = cloudCardSDKController.getEnrolment();
            EligibiliteCloudCard eligibiliteCloudCard = cloudCardSDKController.getEligibility();

            if ((isEnrolledCloudCard == IsEnrolledCloudCard.EMPTY) || (eligibiliteCloudCard == EligibiliteCloudCard.NOT_ELIGIBLE)) {
                showProgress();
                CloudCardLifeCycleManager manager = new CloudCardLifeCycleManager();
                manager.refreshCloudCardStatus((MobileApplication) getApplication());
            } else {
                startAuthentication();
            }
        } else {
            startAuthentication();
        }

        transactionController = CloudCardTransactionController.getInstance(context);
        transactionController.setServiceListener(this);

        interceptingWebViewClient = new InterceptingWebViewClient(this);
        webView.setWebViewClient(interceptingWebViewClient);
        interceptingWebViewClient.setListener(this);
        PostInterceptJavascriptInterface postInterceptJavascriptInterface = new PostInterceptJavascriptInterface(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes the interface to the page's scripts as the JavaScript object androidInterceptor.
        webView.addJavascriptInterface(postInterceptJavascriptInterface, "androidInterceptor");
        // Replaces the WebChromeClient set earlier with one that sends page console messages and
        // their line numbers to the app logger; returning true marks each message as handled.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.logTrace(TAG, consoleMessage.message() + "l: " + consoleMessage.lineNumber());
                return true;
            }
        });
        // The web view is not made visible anywhere in this class.
        webView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        // Listeners are detached before the web view is destroyed, so the shared controller
        // instances do not call back into a destroyed activity.
        otpController.setListener(null);
        CloudcardSDKControlerRx cloudcardSDKControlerRx = CloudcardSDKControlerRx.Companion.getInstance(this);
        cloudcardSDKControlerRx.setListener((Controller.ControllerListener) null);
        cloudcardSDKControlerRx.setServiceListener(null);
        cloudcardSDKControlerRx.setStatusSuccessListener(null);
        transactionController.setServiceListener(null);
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onCardStatusSuccess() {
        startAuthentication();
    }

    @Override
    public void onError3(final String message, final RetourObject retourObject) {
        // Enrolment or eligibility errors still let authentication start. The first
        // AnrSamlCompletCallBack error retries authenticateSaml with the KACTION action. Any other
        // error, including a second SAML completion error, cancels.
        if (retourObject.getClass() == IsEnrolledCloudCard.class || retourObject.getClass() == EligibiliteCloudCard.class) {
            startAuthentication();
        } else if (retourObject.getClass() == AnrSamlCompletCallBack.class && !samlCompleted) {
            samlCompleted = true;
            Constantes.ANRAuthentAction action = (Constantes.ANRAuthentAction) ACloudCardOTP.this.getIntent().getExtras().get("KACTION");
            otpController.authenticateSaml(Singleton.getInstance().getAuthent().getSessionID(), action);
        } else {
            hideProgress();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Builds the intent that starts this activity.
     */
    public static Intent createIntent(Context context, Constantes.ANRAuthentAction action) {
        Intent intent = new Intent(context, ACloudCardOTP.class);
        intent.putExtra("KACTION", action);
        return intent;
    }

    @Override
    public void onSuccess(final String message, final RetourObject retourObject) {
        // The completion callback is returned to the caller under KAnrSamlCompletCallBack with
        // RESULT_OK.
        if (retourObject.getClass() == AnrSamlCompletCallBack.class) {
            Intent intent = new Intent();
            intent.putExtra("KAnrSamlCompletCallBack", retourObject);
            setResult(RESULT_OK, intent);
            hideProgress();
            finish();
        } else if (retourObject.getClass() == RetourObjectString.class) {
            String samlToken = otpController.getSamlToken();
            showProgress();
            Logger.logTrace(TAG, "URL Loaded: " + samlToken);
            webView.loadUrl(samlToken);
        }
    }

    @Override
    public void onServiceSuccess(Transaction transaction, CloudCardServiceController.CloudCardServiceType cloudCardServiceType) {
        // A TRANSACTION result opens the PIN screen for in-band authentication, using the request
        // code 100 that onActivityResult checks.
        if (cloudCardServiceType == CloudCardServiceController.CloudCardServiceType.TRANSACTION) {
            Intent answer = ACloudCardPin.createPinIntent(this, transaction, ACloudCardPin.PinTypeActivity.AUTHENT, UsageTypeTag.INBAND, SecurpassFromCustomTag.USAGE);
            startActivityForResult(answer, 100);
        }
    }

    @Override
    public void onServiceError(CloudCardServiceController.CloudCardServiceType cloudCardServiceType, CcmidException e) {
        if (cloudCardServiceType == CloudCardServiceController.CloudCardServiceType.LIST_KEYRING) {
            // a keyring listing failure does not stop the OTP authentication
            startAuthentication();
        } else {
            // Any service failure other than a keyring listing ends the activity with
            // RESULT_CANCELED.
            hideProgress();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onResponseReceived(String url, InputStream inputStream) {

        // Reads the intercepted response fully into a string before routing it by URL.
        onInterceptedUrl(url, Dialogue.readStreamToString(inputStream));
    }
}
