/*
 * Copies the amount and accounts text views, the confirm layout and the back button of
 * VirementRecapActivity from its inflated layout into its fields, and sets them back to null in
 * reset. Each lookup is required, so all four ids must be in the layout.
 */
package com.melmelin.android.mobilebanking.wear.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.android.mobilebanking.wear.R;

public class VirementRecapActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.melmelin.android.mobilebanking.wear.ui.VirementRecapActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.virement_recap_montant, "field 'vMontantTv'");
        target.vMontantTv = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.virement_recap_debit_credit, "field 'vComptesTv'");
        target.vComptesTv = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.virement_recap_valid, "field 'vValidButton'");
        // The confirm control is a RelativeLayout rather than a Button, and the activity gives it
        // a click listener.
        target.vValidButton = (android.widget.RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.virement_recap_back_btn, "field 'vBackButton'");
        target.vBackButton = (android.widget.ImageButton) view;
    }

    /**
     * The fields stay null until inject runs again.
     */
    public static void reset(com.melmelin.android.mobilebanking.wear.ui.VirementRecapActivity target) {
        target.vMontantTv = null;
        target.vComptesTv = null;
        target.vValidButton = null;
        target.vBackButton = null;
    }
}
