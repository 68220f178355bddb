/*
 * Asks the user to turn on notifications during cloud card enrolment and decides where to go once
 * the prompt is left. createIntent stores the EnrolmentSource as its ordinal, and onCreate turns
 * it back into the enum. The back button, the "later" button, and resuming with notifications
 * already enabled all go through initLayout. For FROM_USAGE, initLayout returns RESULT_OK to the
 * caller; for other sources it opens the cloud card settings screen with an enrolment confirmation
 * flag. The "activate" button opens the system notification settings, and onResume checks again
 * once the user comes back.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import butterknife.OnClick;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.activities.cloudcard.type.EnrolmentSource;
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassTagContext;

public class ACloudCardNotification extends AbstractSimpleActivity {
    /**
     * Stays DEFAULT when the intent carries no extras.
     */
    private EnrolmentSource enrolmentSource = EnrolmentSource.DEFAULT;

    /**
     * This method creates the object needed to call this activity
     */
    public static Intent createIntent(Context context, EnrolmentSource enrolmentSource) {
        Intent intent = new Intent(context, ACloudCardNotification.class);
        // Passed as an int. onCreate rebuilds the enum with values()[ordinal], so changing the
        // order of the enum constants changes which source a given value maps to.
        intent.putExtra("ENROLMENT_SOURCE", enrolmentSource.ordinal());
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.cloudcard_notification;
    }

    public void initLayout(){
        // FROM_USAGE only reports RESULT_OK back and closes; every other source continues to the
        // settings screen.
        if (enrolmentSource == EnrolmentSource.FROM_USAGE) {
            setResult(RESULT_OK);
            finish();
        } else {
            Intent goParam = ACloudCardSettings.getStartIntent(this);
            // CLEAR_TOP with SINGLE_TOP reuses an existing settings activity in the back stack and
            // removes the screens above it, instead of stacking a new copy.
            goParam.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            goParam.putExtra("KCloudCardEnrollConfirm", true);
            startActivity(goParam);
            finish();
            // This runs after finish so the screen leaves with the slide-out-bottom animation,
            // while the incoming screen uses null_animation.
            overridePendingTransition(R.anim.null_animation, R.anim.slide_out_bottom);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not simply close the screen; it takes the same exit path as the "later"
        // button.
        initLayout();
    }

    @OnClick(R.id.cc_notification_plustard)
    public void onClickLater(){
        SecurpassTagContext.INSTANCE.sendFeatureTag("securpass_application_Clickevent_activationnotification_plustard");
        initLayout();
    }

    @OnClick(R.id.cc_notification_activer)
    public void onClickParam(){
        SecurpassTagContext.INSTANCE.sendFeatureTag("securpass_application_Clickevent_activationnotification_activer");
        Intent intent = new Intent();

        // Above API 25, the standard EXTRA_APP_PACKAGE opens the app's notification page. APIs 21
        // to 25 pass app_package and app_uid extras instead. Older versions fall back to the app
        // details screen.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            // set action
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // extra the package
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", this.getPackageName());
            intent.putExtra("app_uid", this.getApplicationInfo().uid);
        } else{
            // showing the application detail info
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + this.getPackageName()));
        }

        // The settings screen starts in its own task; when the user returns, onResume re-checks
        // whether notifications are enabled.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        applyWindowBackground();
        SecurpassTagContext.INSTANCE.sendFeatureTag("securpass_application_Pageload_activationnotification");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            int sourceIndex = extras.getInt("ENROLMENT_SOURCE", EnrolmentSource.DEFAULT.ordinal());
            enrolmentSource = EnrolmentSource.values()[sourceIndex];
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // This also runs on the first resume. A user who already has notifications enabled skips
        // the prompt at once, and a user who enabled them in settings moves on without tapping
        // anything.
        if(NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            initLayout();
        }
    }

}
