/*
 * Gives typed access to a list item layout whose root view is a NumberedTextView, returned by
 * getRoot.
 */
package fr.lantabex.pulsar.smswithdrawal.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import fr.lantabex.pulsar.ui.widget.NumberedTextView;

public final class SmsWithdrawalStepItemBinding implements ViewBinding {
    @NonNull
    private NumberedTextView root;

    @Override
    @NonNull
    public NumberedTextView getRoot() {
        return root;
    }

}
