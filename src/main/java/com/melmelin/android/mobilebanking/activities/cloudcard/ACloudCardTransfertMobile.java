package com.melmelin.android.mobilebanking.activities.cloudcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.activities.cloudcard.enrollcard.ACloudCardEnrollCard;
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassFromCustomTag;
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassTagContext;
import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardRegistrationType;
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardRegistrationController;

/**
 * Securpass is active on another phone (or was, before a reinstallation): the user moves it to
 * this phone, which starts the enrolment of the current registration type, or decides later.
 */
public class ACloudCardTransfertMobile extends AbstractSimpleActivity {

    public static Intent newIntent(Context context, SecurpassFromCustomTag from) {
        SecurpassTagContext.INSTANCE.setFromTag(from);
        return new Intent(context, ACloudCardTransfertMobile.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.cloudcard_transfert_mobile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CloudCardRegistrationType type = CloudCardRegistrationController.defaultType;
        ((TextView) findViewById(R.id.cc_transfert_title)).setText(type.transferTitleResource);
        ((TextView) findViewById(R.id.cc_transfert_subtitle)).setText(type.transferDescritpionResource);
        TextView confirm = findViewById(R.id.cc_transfert_confirm);
        confirm.setText(type.transferConfirmResource);
        confirm.setOnClickListener(v -> {
            startActivity(ACloudCardEnrollCard.newIntent(this, type.type));
            finish();
        });
        TextView later = findViewById(R.id.cc_transfert_later);
        later.setText(type.transferCancelResource);
        later.setOnClickListener(v -> finish());
    }
}
