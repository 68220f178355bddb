/*
 * Lists a fixed set of amounts for a Virement between two accounts that arrive as Intent extras. A
 * tap on an amount builds a Virement and opens VirementRecapActivity with it. onCreate inflates
 * the layout, binds the views with ButterKnife and reads both Account extras, in that order. The
 * item click handler depends on both accounts being set. The back button only finishes this
 * screen, so the caller is shown again.
 */
package com.melmelin.android.mobilebanking.wear.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melmelin.android.mobilebanking.common.model.Account;
import com.melmelin.android.mobilebanking.common.model.Virement;
import com.melmelin.android.mobilebanking.wear.R;

public class VirementActivity extends Activity implements WearableListView.ClickListener {

    private final static String TAG = VirementActivity.class.getSimpleName();
    Context mContext;
    @InjectView(R.id.wearable_list)
    WearableListView mListView;
    @InjectView(R.id.virement_back_btn)
    ImageButton vBackButton;
    /**
     * These are the amounts shown, in list order. onClick reads the tapped item's Integer tag and
     * uses it as an index into this array, so item tags must stay within 0 to 5.
     */
    Integer[] elements = { 20, 40, 60, 80, 100, 150};
    /**
     * These are the extra keys a caller must fill with the debit and credit Account before it
     * starts this activity.
     */
    public static String EXTRA_CPT_DEBIT = "EXTRA_CPT_DEBIT";
    public static String EXTRA_CPT_CREDIT = "EXTRA_CPT_CREDIT";
    private Account mAccountCredit,mAccountDebit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virement);
        // This must follow setContentView, because the bound views only exist once the layout has
        // been inflated.
        ButterKnife.inject(this);

        // onClick reads rib and accountLabel from both accounts, so a caller has to supply both
        // extras.
        mAccountCredit = getIntent().getParcelableExtra(EXTRA_CPT_CREDIT);
        mAccountDebit = getIntent().getParcelableExtra(EXTRA_CPT_DEBIT);
        mContext = this;


        mListView.setAdapter(new VirListViewAdapter(this, elements));
        mListView.setClickListener(this);
        vBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(WearableListView.ViewHolder v) {

        // The item's tag picks the amount. For example, tag 2 selects elements[2] = 60, which goes
        // into the Virement as the string "60".
        Integer tag = (Integer) v.itemView.getTag();

        // The arguments go in credit-then-debit order: credit rib, debit rib, then credit label,
        // debit label, then the amount as text.
        Virement virement = new Virement(mAccountCredit.rib,mAccountDebit.rib, mAccountCredit.accountLabel, mAccountDebit.accountLabel, elements[tag].toString());
        //ouvrir recapActivity avec le virement

        Intent intent = new Intent(mContext, VirementRecapActivity.class);
        // The key comes from VirementRecapActivity, so the receiving side reads the same name.
        intent.putExtra(VirementRecapActivity.EXTRA_VIREMENT,virement);
        mContext.startActivity(intent);
    }

    /**
     * Taps above the list are ignored.
     */
    @Override
    public void onTopEmptyRegionClick() {

    }
}
