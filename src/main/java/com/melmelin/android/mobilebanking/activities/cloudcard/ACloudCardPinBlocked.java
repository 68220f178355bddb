package com.melmelin.android.mobilebanking.activities.cloudcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.activities.cloudcard.enrollcard.ACloudCardEnrollCard;
import com.melmelin.android.mobilebanking.application.MobileApplication;
import com.melmelin.android.mobilebanking.cloudcard.CloudCardLifeCycleManager;
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassTagContext;
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassTagContextKt;
import com.melmelin.android.mobilebanking.cloudcard.tag.UsageTypeTag;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.service.CloudCardService;
import com.melmelin.android.mobilebanking.utils.Singleton;

/**
 * Screen shown when the card code is blocked. It offers to unblock now or later, and the back
 * button counts as "later".
 */
public class ACloudCardPinBlocked extends AbstractSimpleActivity {

    @Bind(R.id.cc_message_text)
    TextView vMsgText;

    @Bind(R.id.cc_message_text2)
    TextView vMsgTextAlertOpe;

    @Bind(R.id.cc_message_button2)
    Button vButtonPlusTard;

    @Bind(R.id.cc_message_button1)
    Button vButtonDebloquer;

    private boolean fromConfirmOpe = false;

    private UsageTypeTag usageTypeTag = UsageTypeTag.UNKNOWN;


    /**
     * The usage tag is stored by enum name. onCreate turns it back with valueOf, so the stored
     * name must match an existing UsageTypeTag constant.
     */
    public static Intent buildIntent(Context context, int nbEssai, UsageTypeTag usageTypeTag){
        Intent i = new Intent(context, ACloudCardPinBlocked.class);
        i.putExtra("KCCEssaiErrone", nbEssai);
        i.putExtra("BundleCloudCardUsageType", usageTypeTag.name());
        return i;
    }

    /**
     * Adds the flag that shows the operation alert and sends "later" to the dashboard instead of
     * card settings.
     */
    public static Intent buildIntentFromConfirmOpe(Context context, int nbEssai, boolean isFromConfirmOpe, UsageTypeTag usageTypeTag){
        Intent i = buildIntent(context, nbEssai, usageTypeTag);
        i.putExtra("KCloudCardFromConfirmOpe", isFromConfirmOpe);
        return i;
    }

    @Override
     protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Extras are read without a null check, so this screen must be started through
        // buildIntent.
        final  Bundle extra  = getIntent().getExtras();
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        titleBar.setText(R.string.cc_credentialblocked_title);
        // A missing tag falls back to UNKNOWN. A name that matches no constant makes valueOf throw
        // IllegalArgumentException.
        usageTypeTag = UsageTypeTag.valueOf(extra.getString("BundleCloudCardUsageType", UsageTypeTag.UNKNOWN.name()));
        // A missing count reads as 0, which selects the generic message. A missing flag reads as
        // false.
        int nbEssai = extra.getInt("KCCEssaiErrone");
        fromConfirmOpe = extra.getBoolean("KCloudCardFromConfirmOpe");
        String msg;
        String s = "";
        // Plural suffix passed as a format argument: 1 gives "", 3 gives "s".
        if (nbEssai>1) s = "s";
        if (nbEssai == 0) {
            msg = getString(R.string.cc_settings_msg_bloque_generic);
            vMsgText.setText(msg);
        } else {
            vMsgText.setText(getString(R.string.cc_settings_msg_bloque, nbEssai, s));
        }
        if (fromConfirmOpe) {
            vMsgTextAlertOpe.setVisibility(View.VISIBLE);
            vMsgTextAlertOpe.setText(R.string.cc_code_blocked_ope);
        } else vMsgTextAlertOpe.setVisibility(View.GONE);

        // The service is started only when an authenticated session exists.
        if (Singleton.getInstance().getAuthent().getSession()!=null) {
            MobileApplication app = (MobileApplication) this.getApplication();
            new CloudCardService().start(app);
        }

        vButtonPlusTard.setText(R.string.plus_tard);
        vButtonDebloquer.setText(R.string.cc_code_blocked_reinit);

        SecurpassTagContext.INSTANCE.sendUsageTag("securpass_application_Pageload_pinbloque", SecurpassTagContextKt.toProvenancePair(usageTypeTag));
    }

    @OnClick(R.id.fab_feedback_cloudcard)
    public void onClickLeaveFeedback () {
        showError();
    }

    @OnClick(R.id.cc_message_button2)
    public void onClickPlusTard () {
        SecurpassTagContext.INSTANCE.sendUsageTag("securpass_application_Clickevent_pinbloque_plustard", SecurpassTagContextKt.toProvenancePair(usageTypeTag));
        Intent intentHome;
        // Card status is refreshed before navigating, and this screen is finished so it is not
        // left on the back stack.
        if(fromConfirmOpe)
            intentHome = new Intent(this, ADashBoard.class);
        else intentHome = ACloudCardSettings.getStartIntent(this);
        intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        new CloudCardLifeCycleManager().refreshCloudCardStatus((MobileApplication) getApplication());
        startActivity(intentHome);
        finish();
    }

    @OnClick(R.id.cc_message_button1)
    public void onClickReinit () {
        SecurpassTagContext.INSTANCE.sendUsageTag("securpass_application_Clickevent_pinbloque_debloquer", SecurpassTagContextKt.toProvenancePair(usageTypeTag));

        Intent intent;
        // Without a session, the user goes through AAuthent with the KCCPinBlocked marker.
        // Otherwise the user goes straight to enrolment in DemandeDeblocage mode. Both paths
        // finish this screen.
        if (Singleton.getInstance().getAuthent().getSession() == null) {
            intent = new Intent(this, AAuthent.class);
            intent.putExtra("KCCPinBlocked", "KCCPinBlocked");
            startActivity(intent);
        } else {
            startActivity(ACloudCardEnrollCard.newIntent(context, Constantes.topEnrollement.DemandeDeblocage));
        }
        finish();
    }

    /**
     * Back runs the full "later" path: usage tag, status refresh and navigation.
     */
    @Override
    public void onBackPressed() {
        onClickPlusTard();

    }

    @Override
    public int getLayoutResId() {
        return R.layout.cloudcard_message;
    }
}
