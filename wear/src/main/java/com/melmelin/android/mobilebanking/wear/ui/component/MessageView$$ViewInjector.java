package com.melmelin.android.mobilebanking.wear.ui.component;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.android.mobilebanking.wear.R;

/**
 * Binds three TextViews by id. dashboard_messages_qty goes to the label and
 * dashboard_messages_quantity to the number, so the two similar ids must not be swapped.
 */
public class MessageView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.melmelin.android.mobilebanking.wear.ui.component.MessageView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.dashboard_messages_qty, "field 'mMessagesLabelView'");
        target.mMessagesLabelView = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.dashboard_messages_quantity, "field 'mMessagesQuantityView'");
        target.mMessagesQuantityView = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.dashboard_user_name, "field 'mUserNameView'");
        target.mUserNameView = (android.widget.TextView) view;
    }

    /**
     * Clears the three bound fields.
     */
    public static void reset(com.melmelin.android.mobilebanking.wear.ui.component.MessageView target) {
        target.mMessagesLabelView = null;
        target.mMessagesQuantityView = null;
        target.mUserNameView = null;
    }
}
