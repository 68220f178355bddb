package com.melmelin.android.mobilebanking.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;

/**
 * The bank's contact page for a visitor without a session (the signed-in customer sees the
 * agency details instead): its button calls the bank's contact number.
 */
public class AContact extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact);
        ((TextView) findViewById(R.id.titlebar)).setText(R.string.contact_title);
        findViewById(R.id.button_contact_tel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        LaunchEventsUtils.dialNumber(this, getString(R.string.contact_number));
    }
}
