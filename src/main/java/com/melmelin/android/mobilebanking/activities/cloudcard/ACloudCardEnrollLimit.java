/*
 * Shows a fixed alert screen built on the shared confirmation layout. onCreate sets an alert
 * image, hides the title, and fills the message and button from the enrollment-limit string
 * resources; the button just closes the screen.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;

public class ACloudCardEnrollLimit extends AbstractSimpleActivity {

    @Bind(R.id.cc_confirm_image)
    ImageView vImageLimit;
    @Bind(R.id.cc_confirm_title)
    TextView vTextTitle;
    @Bind(R.id.cc_confirm_text)
    TextView vTextMessage;
    @Bind(R.id.cc_confirm_valid)
    TextView vButtonLabel;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ACloudCardEnrollLimit.class);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.cloudcard_confirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyWindowBackground();

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        vImageLimit.setImageResource(R.drawable.ic_alerte);
        // GONE takes no layout space, unlike an emptied text.
        vTextTitle.setVisibility(View.GONE);
        vTextMessage.setText(R.string.cc_enrol_limite_text);
        vButtonLabel.setText(R.string.cc_enrol_limite_button);

    }

    @OnClick(R.id.fab_feedback_cloudcard)
    public void onClickLeaveFeedback() { showError(); }

    @OnClick(R.id.cc_confirm_valid)
    public void onClickFinish () {
        // Only finishes with the default transition, unlike the finish screen's custom animation.
        finish();
    }

}
