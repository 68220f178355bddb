/*
 * A LinearLayout that shows one Account: its user, balance, label and an optional outstanding
 * value. The child views are bound in onFinishInflate, so setAccount only works on a view that was
 * inflated from a layout. The balance's original text colors are saved at that point, so a
 * negative account can tint the balance red and a later account can restore the saved colors.
 */
package com.melmelin.android.mobilebanking.wear.ui.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melmelin.android.mobilebanking.common.model.Account;
import com.melmelin.android.mobilebanking.common.model.OpTypeEnum;
import com.melmelin.android.mobilebanking.wear.R;

public class AccountView extends LinearLayout {

    @InjectView(R.id.account_user)
    TextView mUserView;

    @InjectView(R.id.account_balance)
    TextView mBalanceView;

    @InjectView(R.id.account_label)
    TextView mLabelView;

    @InjectView(R.id.account_outstanding)
    RelativeLayout mOutstandingContainerView;

    @InjectView(R.id.account_outstanding_value)
    TextView mOutstandingValueView;

    /**
     * These are the balance's colors from the layout, read once in onFinishInflate and reused for
     * every account that is not NEGATIVE.
     */
    private ColorStateList mDefaultBalanceColors;

    /**
     * This is the only constructor, the one used when the view is inflated from XML.
     */
    public AccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
        // This is read right after binding and before any setAccount call can change the color.
        mDefaultBalanceColors = mBalanceView.getTextColors();
    }

    public void setAccount(Account account) {
        mUserView.setText(account.user);
        mBalanceView.setText(account.accountBalance);
        // Only NEGATIVE switches the balance to red. Every other type restores the saved colors,
        // so a reused view does not stay red.
        if (account.type == OpTypeEnum.NEGATIVE) {
            mBalanceView.setTextColor(getResources().getColor(R.color.red_itce));
        } else {
            mBalanceView.setTextColor(mDefaultBalanceColors);
        }
        mLabelView.setText(account.accountLabel);

        // A null outStanding hides the whole container. Any other value, including an empty
        // string, shows it with that text.
        if (account.outStanding != null) {
            mOutstandingValueView.setText(account.outStanding);
            mOutstandingContainerView.setVisibility(View.VISIBLE);
        } else {
            mOutstandingContainerView.setVisibility(View.GONE);
            // Account balance requires some extra padding if there is no outstanding
            LinearLayout.LayoutParams balanceLayoutParams = (LayoutParams) mBalanceView.getLayoutParams();
            // The LayoutParams object is changed in place, and the margin comes from
            // R.dimen.padding_account in pixels.
            balanceLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.padding_account);
        }
    }

}
