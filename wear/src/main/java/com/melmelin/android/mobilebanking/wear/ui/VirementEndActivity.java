/*
 * Sends the Virement from the starting Intent through RequestManager and shows a progress layout
 * until a VirementEvent arrives on the default EventBus. The event then swaps in either the
 * success layout or the error layout. The activity registers on the bus before it starts the
 * request, so a result posted as soon as the request ends still reaches it. It unregisters in
 * onDestroy. Either confirm button returns to HomeActivity and closes this screen.
 */
package com.melmelin.android.mobilebanking.wear.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melmelin.android.mobilebanking.common.model.Virement;
import com.melmelin.android.mobilebanking.common.request.VirementRequestResult;
import com.melmelin.android.mobilebanking.wear.R;
import com.melmelin.android.mobilebanking.wear.event.VirementEvent;
import com.melmelin.android.mobilebanking.wear.request.RequestManager;

import de.greenrobot.event.EventBus;

public class VirementEndActivity extends Activity implements View.OnClickListener {

    public static String EXTRA_VIREMENT = "EXTRA_VIREMENT";
    private Virement mVirement;
    private Context mContext;
    /**
     * This holds the result type of the most recent VirementEvent and is written only in
     * onEventMainThread.
     */
    private VirementRequestResult.ResultType mResultType;

    @InjectView(R.id.valid_btn)
    Button vValid_btn;
    @InjectView(R.id.valid_error_btn)
    Button vValid_error_btn;

    @InjectView(R.id.progressLayout)
    LinearLayout vProgressLayout;
    @InjectView(R.id.success_layout)
    LinearLayout vSuccessLayout;
    @InjectView(R.id.error_layout)
    LinearLayout vErrorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virement_end);
        ButterKnife.inject(this);
        // Registration has to come before executeVirement, because events posted before it would
        // not be delivered to this activity.
        EventBus.getDefault().register(this);

        // The start state shows only the progress layout, and the event handler later replaces it
        // with exactly one result layout.
        vProgressLayout.setVisibility(View.VISIBLE);
        vErrorLayout.setVisibility(View.GONE);
        vSuccessLayout.setVisibility(View.GONE);

        mVirement = getIntent().getParcelableExtra(EXTRA_VIREMENT);

        mContext = this;

        vValid_btn.setOnClickListener(this);
        vValid_error_btn.setOnClickListener(this);
        // The request starts last, so the views and listeners are ready whenever its result comes
        // back.
        RequestManager.getInstance().executeVirement(mVirement);
    }


    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from holding this activity or calling the handler on views
        // of a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * EventBus delivers each VirementEvent to this method on the main thread, chosen by the
     * method's name, which is the only thread allowed to change views.
     */
    public void onEventMainThread(VirementEvent event) {

        mResultType = event.getResult().getResultType();
        vProgressLayout.setVisibility(View.GONE);
        // Only OK shows the success layout. Every other result type, including null, falls to the
        // error layout.
        if (mResultType == VirementRequestResult.ResultType.OK) {
            vSuccessLayout.setVisibility(View.VISIBLE);
            vErrorLayout.setVisibility(View.GONE);
        } else {
            vErrorLayout.setVisibility(View.VISIBLE);
            vSuccessLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons lead to the same place, and clicks from any other view are ignored.
        if ((v.getId() == R.id.valid_error_btn) || (v.getId() == R.id.valid_btn)) {
            Intent returnHome = new Intent(this,HomeActivity.class);
            // If HomeActivity is already in the task, CLEAR_TOP closes the activities above it,
            // which removes this flow's screens from the back stack.
            returnHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(returnHome);
            finish();

        }
    }
}
