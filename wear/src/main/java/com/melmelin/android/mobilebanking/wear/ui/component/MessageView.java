/*
 * A RelativeLayout that shows a User's message count, a plural label for that count, and the
 * user's full name. Children are bound in onFinishInflate, so setUser only works on an inflated
 * view.
 */
package com.melmelin.android.mobilebanking.wear.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melmelin.android.mobilebanking.common.model.User;
import com.melmelin.android.mobilebanking.wear.R;

public class MessageView extends RelativeLayout {

    @InjectView(R.id.dashboard_messages_qty)
    TextView mMessagesLabelView;

    /**
     * The two ids differ: _qty holds the plural label, and _quantity holds the number itself.
     */
    @InjectView(R.id.dashboard_messages_quantity)
    TextView mMessagesQuantityView;

    @InjectView(R.id.dashboard_user_name)
    TextView mUserNameView;

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
    }

    public void setUser(User user) {
        // Message quantity
        mMessagesLabelView.setText(getResources().getQuantityText(R.plurals.dashboard_messages, user.nbMessages));
        mMessagesQuantityView.setText(String.valueOf(user.nbMessages));

        // User's name
        String name = user.lastName + " " + user.firstName;
        mUserNameView.setText(name);
    }

}
