/*
 * Shows and manages the cloud card state on a settings screen. On every resume it registers itself
 * as listener on the shared CloudCardSDKController, then renders the enrolment status either from
 * the cached value or after a refresh that calls back onCardStatusSuccess. applyEnrolmentStatus
 * turns that status into a status text and the visibility of five option rows through
 * setViewsState, which also syncs the fingerprint switch from preferences. Changing the PIN and
 * turning fingerprint on both go through retrieveUpdate, and onServiceSuccess then opens the PIN
 * screen in a mode picked by fingerprintPending. Closing the card passes through a confirmation
 * dialog and the presenter, which answers through onSettingsSaved or onSettingsError.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AError;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.activities.cloudcard.enrollcard.ACloudCardEnrollCard;
import com.melmelin.android.mobilebanking.application.MobileApplication;
import com.melmelin.android.mobilebanking.cloudcard.CloudCardLifeCycleManager;
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassFromCustomTag;
import com.melmelin.android.mobilebanking.cloudcard.tag.SwitchTag;
import com.melmelin.android.mobilebanking.cloudcard.tag.UsageTypeTag;
import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardEnrolStatus;
import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardTypeAppelConseiller;
import com.melmelin.android.mobilebanking.commons.entities.FunctionName;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.IsEnrolledCloudCard;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.controller.Controller;
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardSDKController;
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardServiceController;
import com.melmelin.android.mobilebanking.controller.cloudcard.rx.CloudcardSDKControlerRx;
import com.melmelin.android.mobilebanking.features.parameters.AParametres;
import com.melmelin.android.mobilebanking.presenter.CloudCardSettingPresenter;
import com.melmelin.android.mobilebanking.presenter.view.CloudCardSettingView;
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager;
import com.melmelin.android.mobilebanking.utils.BiometricUtils;
import com.melmelin.android.mobilebanking.utils.ItemMenuUtils;
import com.melmelin.android.mobilebanking.utils.PrefsManager;
import com.melmelin.android.mobilebanking.utils.Tag;

import kotlin.Pair;

import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.sdk.data.Transaction;
import morpho.ccmid.sdk.model.Keyring;

/**
 * The listener interfaces let the controller, the status refresh and the presenter call back into
 * this activity.
 */
public class ACloudCardSettings extends AbstractSimpleActivity implements CloudCardServiceController.CloudCardServiceListener, Controller.ControllerListener,
        CloudcardSDKControlerRx.CloudCardStatusSuccessListener, CloudCardSettingView {

    @Bind(R.id.cc_settings_status_detail)
    TextView vStatus;

    @Bind(R.id.cc_settings_modify_pin)
    LinearLayout vButtonPin;

    @Bind(R.id.cc_settings_code_oublie)
    LinearLayout vButtonOublie;

    @Bind(R.id.layout_cc_settings_debloquer)
    LinearLayout vDebloquer;

    @Bind(R.id.cc_settings_close)
    LinearLayout close;

    @Bind(R.id.cc_settings_fingerprint)
    LinearLayout fingerprint;

    @Bind(R.id.fingerprint_switch)
    SwitchCompat fingerprintSwitch;

    /**
     * Obtained in onCreate, so it is set before onResume and the click handlers use it.
     */
    private CloudCardSDKController cloudCardController;

    /**
     * Taken from the launch intent in onCreate and passed to the PIN screen for a plain PIN
     * change; fingerprint activation uses BIOMETRIC_SETTINGS instead.
     */
    private SecurpassFromCustomTag securpassOrigin;

    // Set while the PIN check is requested to turn fingerprint on
    private boolean fingerprintPending = false;

    /**
     * Passed to showLoadingDialog when the close request starts.
     */
    private static final int KRequestCode = 20;

    /**
     * Created with the activity, attached in onCreate and detached in onDestroy, so its callbacks
     * reach the view only between those two calls.
     */
    private final CloudCardSettingPresenter presenter;

    // Set while the switch is updated from code, so the change listener ignores it
    private boolean ignoreSwitchChange;

    public ACloudCardSettings() {
        super();
        presenter = new CloudCardSettingPresenter();
        ignoreSwitchChange = false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.cloudcard_settings;
    }

    /**
     * The new-task and clear-task flags make the parameters screen the only activity left in the
     * task, and finish ends this one as well.
     */
    private void returnToParameters() {
        Intent intent = new Intent(context, AParametres.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Only a screen opened from the parameters menu uses normal back navigation; any other
        // entry point rebuilds the parameters screen with a cleared task.
        if (getIntent().getBooleanExtra("KFromParameter",false)) {
            super.onBackPressed();
        } else {
            returnToParameters();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter.attachView(this);

        titleBar.setText(R.string.cc_title);

        cloudCardController = CloudCardSDKController.getInstance(this);

        // With the extra absent, getBooleanExtra returns false, so the origin falls back to
        // SETTINGS.
        if (getIntent().getBooleanExtra("KFromBurgerMenuSecurpass",false)) {
            securpassOrigin = SecurpassFromCustomTag.MENU_BURGER;
        } else {
            securpassOrigin = SecurpassFromCustomTag.SETTINGS;
        }

        Bundle extras = getIntent().getExtras();
        // getExtras can be null when the intent carries no extras, hence the check before reading
        // the enrolment-confirm flag.
        if(extras != null && (extras.getBoolean("KCloudCardEnrollConfirm"))) {
            overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom);
        }

        // If both flags are set, only the burger menu page event is sent; with neither flag no
        // page event is sent.
        if (getIntent().getBooleanExtra("KFromBurgerMenuSecurpass",false)) {
            Tag.INSTANCE.sendPage("reglages_application_Pageload_menufonctionnalitesecurpass");
        } else if (getIntent().getBooleanExtra("KFromParameter",false)) {
            Tag.INSTANCE.sendPage("reglages_application_Pageload_menusecurpass");
        }

    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @OnClick(R.id.cc_settings_close)
    public void closeCloudCard() {
        PulsarInitManager.INSTANCE.sendTag("reglages_application_Pageload_suppressionsecurpass-validation");

        dialogHelper.createDialog(
                R.string.cc_close_operation_dialog_title,
                R.string.cc_close_operation_dialog_description,
                false,
                R.string.cc_close_operation_dialog_oui, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Lancer le service pour fermer la cloudcard
                        closeCardAfterConfirm();
                    }
                },
                R.string.cc_close_operation_dialog_non, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Fermer la pop-up
                        PulsarInitManager.INSTANCE.sendTag("reglages_application_Clickevent_suppressionsecurpass-validation_annulersupprimersecurpass");
                        dialog.cancel();
                    }
                }).show();
    }


    /**
     * The loading dialog stays up until the presenter answers through onSettingsSaved or
     * onSettingsError, both of which hide it.
     */
    private void closeCardAfterConfirm() {
        showLoadingDialog(KRequestCode, false);
        presenter.closeCloudCard(this);
    }

    @OnClick(R.id.cc_settings_modify_pin)
    public void changePin() {
        // fingerprintPending is false on this path, so onServiceSuccess opens the PIN screen in
        // MODIFICATION_VERIFY mode.
        cloudCardController.retrieveUpdate();
    }

    @OnClick(R.id.cc_settings_debloquer)
    public void startUnlockActivity() {
        startActivity(ACloudCardEnrollCard.newIntent(context, Constantes.topEnrollement.DemandeDeblocage));
    }

    @OnClick(R.id.cc_settings_code_oublie)
    public void onClickCodeOublie() {
        // Both checks must pass to reach the reset screen; if either fails, the call-advisor
        // screen opens with the not-eligible type.
        if (cloudCardController.isPinResetAvailable() && cloudCardController.isUserEligible()) {
            startActivity(ACloudCardCodeOublie.createIntent(context));
        } else {
            startActivity(ACloudCardCallConseiller.createIntent(ACloudCardSettings.this, CloudCardTypeAppelConseiller.REGISTERED_USER_NOT_ELIGIBLE));
        }
        // Called after startActivity so the slide-in animation applies to whichever screen was
        // just started.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.null_animation);
    }

    @OnClick(R.id.cc_settings_aide)
    public void onClickAide() {
        PulsarInitManager.INSTANCE.sendTag("reglages_application_Pageload_aideseurpass");
        startActivity(ACloudCardFAQ.createIntent(ACloudCardSettings.this));
    }

    @OnCheckedChanged(R.id.fingerprint_switch)
    public void onFingerprintSwipe() {
        // Skips changes made by setViewsState, so the preference is only toggled from a user
        // action.
        if (!ignoreSwitchChange) {
            toggleFingerprint();
        }
    }

    /**
     * The preference is keyed by keyring id, which is null when the controller has no keyring.
     * Turning fingerprint off is written at once. Turning it on writes no preference here; it only
     * marks the request as pending and asks for a PIN check through retrieveUpdate.
     */
    private void toggleFingerprint() {
        PrefsManager prefs = PrefsManager.getInstance(this);
        Keyring keyring = CloudCardSDKController.getInstance(this).getKeyring();
        String keyringId = keyring != null ? keyring.getId() : null;

        if (prefs.isFingerprintEnabled(keyringId)) {
            prefs.setFingerprintEnabled(false, keyringId);
            PulsarInitManager.INSTANCE.sendTagWithParams(
                "reglages_application_Pageload_biometriereglages",
                new Pair<>(
                    "switch",
                    SwitchTag.OFF.getValue()
                )
            );
        } else {
            fingerprintPending = true;
            cloudCardController.retrieveUpdate();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Registered on every resume so that controller callbacks reach this activity while it is
        // in the foreground.
        cloudCardController.setControllerListener(this);
        cloudCardController.setServiceListener(this);

        ((CloudcardSDKControlerRx) cloudCardController).setStatusSuccessListener(this);

        final IsEnrolledCloudCard aEnrolée = CloudCardSDKController.getInstance(ACloudCardSettings.this.context).getEnrolledCloudCard();
        // EMPTY means no status is cached yet. The screen then shows loading and starts a refresh,
        // and the result arrives later through onCardStatusSuccess.
        if (aEnrolée != IsEnrolledCloudCard.EMPTY) {
            applyEnrolmentStatus(aEnrolée);
        } else {
        	showLoading();
        	CloudCardLifeCycleManager cloudCardLifeCycleManager = new CloudCardLifeCycleManager();
        	cloudCardLifeCycleManager.refreshStatus((MobileApplication) getApplication());

        }
    }

    @Override
    public void onCardStatusSuccess() {
        // The status callback may arrive off the main thread, and view changes must run on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                IsEnrolledCloudCard aEnrolée = CloudCardSDKController.getInstance(ACloudCardSettings.this.context).getEnrolledCloudCard();
                applyEnrolmentStatus(aEnrolée);
            }
        });
    }

    @Override
    public void onSettingsSaved() {
        // A successful close shows the confirmation screen and removes this one, since its card no
        // longer exists.
        hideLoading();

        startActivity(ACloudCardCloseConfirm.createIntent(ACloudCardSettings.this));
        finish();
    }

    @Override
    public void onSettingsError() {
        hideLoading();
        Toast.makeText(ACloudCardSettings.this.context, "Erreur technique", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the home arrow included, is treated as a back press.
        onBackPressed();
        return true;
    }

    @OnClick(R.id.fab_feedback_cloudcard)
    public void onClickLeaveFeedback() {
        showError();
    }

    @Override
    public void onSuccess(String s, RetourObject retourObject) {

    }

    @Override
    public void onError3(String s, final RetourObject retour) {
        // Hides the loading indicator and shows the message from the returned object as a long
        // toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                Toast.makeText(context, retour.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Maps the server status to the screen. For example, ACTIF with the BIOMETRIESECURP function
     * available and biometric status 0 shows the PIN, forgotten-code and fingerprint rows. BLOCKED
     * shows only the unlock row, BLOCKEDTEMPO shows none, and NOT_ACTIF_BUT_IN_PROGRESS and
     * RESILIE close the screen.
     */
    private void applyEnrolmentStatus(IsEnrolledCloudCard aEnroleeCloudCard) {
        String statut = aEnroleeCloudCard.getStatus();
        CloudCardEnrolStatus statutCloudCard = CloudCardEnrolStatus.fromServerValue(statut);
        switch (statutCloudCard) {
            case ACTIF_STATUS: {
                boolean hasFingerprintSupport = ItemMenuUtils.isFunctionAvailable(FunctionName.BIOMETRIESECURP, context);
                // Only a biometric status of exactly 0 counts as enabled; any other value hides
                // the fingerprint row.
                boolean isFingerprintEnabled = BiometricUtils.INSTANCE.getBiometricStatus(ACloudCardSettings.this) == 0;
                int visibleIfFingerprint = (hasFingerprintSupport && isFingerprintEnabled) ? View.VISIBLE : View.GONE;
                // The close row depends only on the CLOTURESECURP function being available.
                int visibleIfCloseOption = (ItemMenuUtils.isFunctionAvailable(FunctionName.CLOTURESECURP, ACloudCardSettings.this)) ? View.VISIBLE : View.GONE;
                setViewsState(getString(R.string.cc_etat_actif), View.VISIBLE, View.VISIBLE, View.GONE, visibleIfCloseOption, visibleIfFingerprint);
                break;
            }
            case IN_PROGRESS_STATUS:
                setViewsState(getString(R.string.cc_etat_encours), View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
                break;
            case NOT_ACTIF_BUT_IN_PROGRESS_STATUS:
                finish();
                break;
            case BLOCKED_STATUS:
                setViewsState(getText(R.string.cc_etat_bloque) + ".\n" + getString(R.string.cc_settings_msg_bloque_generic), View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
                break;
            case RESILIE_STATUS:
                finish();
                break;
            case BLOCKEDTEMPO_STATUS:
                setViewsState(getText(R.string.cc_etat_bloque) + ".\n" + getString(R.string.cc_settings_msg_bloque_generic), View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
                break;
            default:
                setViewsState(getString(R.string.cc_etat_indefini), View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        }
    }

    /**
     * The visibility arguments follow the order PIN, forgotten code, unlock, close, fingerprint.
     * Each call also resets the switch to the stored preference.
     */
    private void setViewsState(String vStatTxt, int vButtonPinV, int vButtonOublieV, int vDebloquerV, int closeV, int fingerprintV) {
        vStatus.setText(vStatTxt);
        vButtonPin.setVisibility(vButtonPinV);
        vButtonOublie.setVisibility(vButtonOublieV);
        vDebloquer.setVisibility(vDebloquerV);
        close.setVisibility(closeV);
        fingerprint.setVisibility(fingerprintV);

        PrefsManager prefs = PrefsManager.getInstance(this);

        // Raised around setChecked because the checked-change listener fires for programmatic
        // changes too, and it would otherwise toggle the preference again.
        ignoreSwitchChange = true;
        Keyring keyring = CloudCardSDKController.getInstance(this).getKeyring();
        fingerprintSwitch.setChecked(prefs.isFingerprintEnabled(keyring != null ? keyring.getId() : null));
        ignoreSwitchChange = false;
    }

    public static Intent getStartIntent(Context context) {
        return new Intent(context, ACloudCardSettings.class);
    }

    @Override
    public void onServiceSuccess(Transaction transaction, CloudCardServiceController.CloudCardServiceType type) {
        // Other service types are ignored on success. Both the PIN change and the fingerprint
        // activation start this same retrieve-update call.
        if (type == CloudCardServiceController.CloudCardServiceType.RETRIEVE_UPDATE) {

            // With fingerprintPending true, the PIN screen opens in
            // MODIFICATION_FINGERPRINT_VERIFY mode, sends the biometric confirmation event and
            // uses BIOMETRIC_SETTINGS as origin. With it false, the plain modification mode, event
            // and stored origin are used.
            ACloudCardPin.PinTypeActivity pinType = fingerprintPending ? ACloudCardPin.PinTypeActivity.MODIFICATION_FINGERPRINT_VERIFY : ACloudCardPin.PinTypeActivity.MODIFICATION_VERIFY;
            String pulseEvent = fingerprintPending ? "reglages_application_Pageload_confirmationactivationbiometriereglages" : "reglages_application_Pageload_modificationmotdepasse";

            PulsarInitManager.INSTANCE.sendTag(pulseEvent);

            Intent intent = ACloudCardPin.createPinIntent(
                this,
                transaction,
                pinType,
                UsageTypeTag.INBAND,
                fingerprintPending ? SecurpassFromCustomTag.BIOMETRIC_SETTINGS : securpassOrigin
            );

            intent.putExtra("KCloudCardChangePin", true);
            // Cleared before leaving, so a later PIN change from this screen is not taken for a
            // fingerprint request.
            fingerprintPending = false;
            startActivity(intent);
        }
    }

    @Override
    public void onServiceError(CloudCardServiceController.CloudCardServiceType type, CcmidException exception) {
        // Any service failure opens the default error screen and closes this one; the pending flag
        // is cleared only for the retrieve-update call.
        if (type == CloudCardServiceController.CloudCardServiceType.RETRIEVE_UPDATE) {
            fingerprintPending = false;
        }

        startActivity(AError.createIntent(context, AError.ErrorType.DEFAULT));
        finish();
    }

}
