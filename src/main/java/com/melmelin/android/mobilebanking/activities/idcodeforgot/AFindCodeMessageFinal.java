package com.melmelin.android.mobilebanking.activities.idcodeforgot;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;

/**
 * Last screen of the forgotten identifier or code tunnel ("Type_Tunnel" extra): the identifier, or
 * a temporary code to change at the next sign-in, is on its way by SMS. Its button goes back to the
 * sign-in, removing the tunnel's screens.
 */
public class AFindCodeMessageFinal extends AbstractSimpleActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_find_code_message_final;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean codeForgot = "Code_Forgot".equals(getIntent().getStringExtra("Type_Tunnel"));

        titleBar.setText(codeForgot ? R.string.codeforgot_title : R.string.idlost_title);
        ((TextView) findViewById(R.id.findCodeFinalMessage)).setText(codeForgot
                ? R.string.find_code_final_code_forgot : R.string.find_code_final_id_lost);

        ((Button) findViewById(R.id.findCodeFinalConnect)).setOnClickListener(v -> {
            Intent intent = new Intent(this, AAuthent.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        });
    }
}
