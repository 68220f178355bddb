/*
 * Shows a summary of the Virement taken from the starting Intent, with the credit account's label
 * and the amount. Confirming passes the same Virement on to VirementEndActivity, and the back
 * button finishes this screen so the amount list is shown again. Views are bound before the extra
 * is read, and both steps come before the texts are set.
 */
package com.melmelin.android.mobilebanking.wear.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melmelin.android.mobilebanking.common.model.Virement;
import com.melmelin.android.mobilebanking.wear.R;

public class VirementRecapActivity extends Activity {

    /**
     * VirementActivity uses this key to fill the extra. It is a separate field from
     * VirementEndActivity.EXTRA_VIREMENT, even though it has the same text.
     */
    public static String EXTRA_VIREMENT = "EXTRA_VIREMENT";
    private Virement mVirement;
    private Context mContext;
    @InjectView(R.id.virement_recap_montant)
    TextView vMontantTv;
    @InjectView(R.id.virement_recap_debit_credit)
    TextView vComptesTv;
    @InjectView(R.id.virement_recap_valid)
    RelativeLayout vValidButton;
    @InjectView(R.id.virement_recap_back_btn)
    ImageButton vBackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virement_recap);
        ButterKnife.inject(this);
        mContext = this;
        // This must run before the two setText calls below, because both of them read from
        // mVirement.
        mVirement = getIntent().getParcelableExtra(EXTRA_VIREMENT);
        vComptesTv.setText("VERS " + mVirement.getLibelleCompteCredit());
        // For example, a montant of "60" shows as "+ 60 " followed by the R.string.euro text.
        vMontantTv.setText("+ " + mVirement.getMontant() + " " + mContext.getString(R.string.euro));

        vValidButton.setOnClickListener(new View.OnClickListener() {

            //onClick launch the VirementEnd activity
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VirementEndActivity.class);
                // The Virement is passed on unchanged, and VirementEndActivity is the one that
                // sends it.
                intent.putExtra(VirementEndActivity.EXTRA_VIREMENT,mVirement);
                mContext.startActivity(intent);
                }

        });
        vBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

    }

}
