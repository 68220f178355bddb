/*
 * Copies AccountView's user, balance and label text views, plus the outstanding container and its
 * value, out of the inflated view into its fields, and sets them back to null in reset. Every id
 * is required, so the layout must contain all five.
 */
package com.melmelin.android.mobilebanking.wear.ui.component;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.android.mobilebanking.wear.R;

public class AccountView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.melmelin.android.mobilebanking.wear.ui.component.AccountView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.account_user, "field 'mUserView'");
        target.mUserView = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.account_balance, "field 'mBalanceView'");
        target.mBalanceView = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.account_label, "field 'mLabelView'");
        target.mLabelView = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.account_outstanding, "field 'mOutstandingContainerView'");
        // The container and the value are bound separately: AccountView hides the whole container
        // and writes its text to the inner value view.
        target.mOutstandingContainerView = (android.widget.RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.account_outstanding_value, "field 'mOutstandingValueView'");
        target.mOutstandingValueView = (android.widget.TextView) view;
    }

    /**
     * After reset, calling setAccount would fail until inject runs again.
     */
    public static void reset(com.melmelin.android.mobilebanking.wear.ui.component.AccountView target) {
        target.mUserView = null;
        target.mBalanceView = null;
        target.mLabelView = null;
        target.mOutstandingContainerView = null;
        target.mOutstandingValueView = null;
    }
}
