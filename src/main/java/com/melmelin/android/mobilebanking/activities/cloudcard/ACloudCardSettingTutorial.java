package com.melmelin.android.mobilebanking.activities.cloudcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import butterknife.Bind;
import butterknife.OnClick;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassTagContext;
import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardRegistrationType;
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardRegistrationController;

/**
 * Tutorial screen whose texts come from the registration type held by
 * CloudCardRegistrationController. Continuing closes it with RESULT_CANCELED.
 */
public class ACloudCardSettingTutorial extends AbstractSimpleActivity {

    @Bind(R.id.setting_tuto_title) TextView title;
    @Bind(R.id.setting_tuto_description) TextView description;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Static state read directly: it must be set before this screen starts, otherwise the next
        // line throws.
        CloudCardRegistrationType registrationType = CloudCardRegistrationController.defaultType;
        title.setText(registrationType.settingsTitleResource);
        // When the title resource yields empty text, the view is removed so it leaves no blank
        // space.
        if (title.length() == 0) {
            title.setVisibility(View.GONE);
        }
        description.setText(registrationType.settingsDescritpionResource);
        SecurpassTagContext.INSTANCE.sendFeatureTag("securpass_application_Pageload_plustard");
    }

    /**
     * The caller receives RESULT_CANCELED even on continue, so it cannot tell this from a back
     * press.
     */
    @OnClick(R.id.cloudcard_setting_tuto_continue) public void validateClicked () {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.cloudcard_setting_tuto;
    }

    public static Intent buildIntent(Context con) {
        Intent returnIntent = new Intent(con, ACloudCardSettingTutorial.class);
        // NEW_TASK allows starting this screen from a non-activity Context.
        returnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return returnIntent;
    }

    public static Intent buildIntentFromAuthent(Context con) {
        Intent returnIntent = new Intent(con, ACloudCardSettingTutorial.class);
        // Same as buildIntent, plus the CloudCardFromAuthent flag.
        returnIntent.putExtra("CloudCardFromAuthent", true);
        returnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return returnIntent;
    }

    /**
     * Called when activity start-up is complete (after {@link #onStart} and {@link #onRestoreInstanceState} have been called).
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Keyboard hiding and the window background are applied only when an action bar exists.
        // delegate.b() runs in both cases.
        super.onPostCreate(savedInstanceState);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
            supportActionBar.setDisplayHomeAsUpEnabled(false);
            hideKeyboard();
            applyWindowBackground();
        }
        delegate.lockDrawer();
    }

}
