/*
 * Binds a layout whose whole tree is a single TextView, so the root and the text field are one and
 * the same view.
 */
package fr.lantabex.pulsar.contactred.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class MsiMessageLegalMessageBinding implements ViewBinding {

    private final TextView root;

    public final TextView text;

    private MsiMessageLegalMessageBinding(final TextView root1, final TextView text1) {
        this.root = root1;
        this.text = text1;
    }

    @Override
    public TextView getRoot() {
        return this.root;
    }

    public static MsiMessageLegalMessageBinding bind(final View rootView) {
        // The explicit check gives a NullPointerException naming rootView instead of one raised
        // later by the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        } else {
            // No child lookup is needed; a root that is not a TextView throws ClassCastException.
            final TextView text = (TextView) rootView;
            return new MsiMessageLegalMessageBinding(text, text);
        }
    }
}
