/*
 * Confirmation screen whose only action returns to the dashboard. On creation it sends a page-load
 * tag, removes home, up and title from the action bar, starts CloudCardService and asks
 * CloudCardLifeCycleManager to refresh the cloud card status. All of this happens once per
 * creation, before any user action.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import butterknife.OnClick;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.application.MobileApplication;
import com.melmelin.android.mobilebanking.cloudcard.CloudCardLifeCycleManager;
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager;
import com.melmelin.android.mobilebanking.service.CloudCardService;

public class ACloudCardCloseConfirm
        extends AbstractSimpleActivity {

    public static Intent createIntent(Context context) {
        // No extras are needed, because the screen's behaviour does not depend on its caller.
        return new Intent(context, ACloudCardCloseConfirm.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.cloudcard_close_confirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // securpass tag
        PulsarInitManager.tagManager.sendTag("reglages_application_Pageload_suppressionsecurpass-confirmation");

        ActionBar actionBar = getSupportActionBar();
        // With home and up disabled, the action bar offers no back navigation; leaving goes
        // through the validate button or the system back.
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        applyWindowBackground();

        // The cast requires the app's Application class to be MobileApplication, and this instance
        // is passed to both the service and the status refresh.
        MobileApplication application = (MobileApplication) getApplication();

        CloudCardService service = new CloudCardService();

        service.start(application);


        new CloudCardLifeCycleManager().refreshCloudCardStatus(application);

    }

    @OnClick(R.id.cc_close_confirm_valid)
    public void onClickValid() {

        Intent intent = new Intent(this, ADashBoard.class);
        // With CLEAR_TOP, an existing dashboard in the task is brought forward and every activity
        // above it, this one included, is finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }


}
