/*
 * Gives typed access to the message list view tree: title and subtitle text, a RecyclerView and a
 * progress bar under a ConstraintLayout root. It has only bind, so the caller must inflate the
 * layout itself and pass in the root. bind resolves the four IDs in order and throws, naming the
 * first missing ID, if any is absent.
 */
package fr.lantabex.pulsar.contactred.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.contactred.R;
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar;

public final class MsiMessageListFragmentBinding implements ViewBinding {

    private final ConstraintLayout root;

    public final TextView titleText;

    public final TextView subtitleText;

    public final RecyclerView list;

    public final ToasterLoadingProgressBar progressBar;

    private MsiMessageListFragmentBinding(
            final ConstraintLayout root1, final TextView titleText1, final TextView subtitleText1, final RecyclerView list1,
            final ToasterLoadingProgressBar progressBar1) {
        this.root = root1;
        this.titleText = titleText1;
        this.subtitleText = subtitleText1;
        this.list = list1;
        this.progressBar = progressBar1;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * rootView must be non-null and a ConstraintLayout; each child is found by ID beneath it.
     */
    public static MsiMessageListFragmentBinding bind(final View rootView) {
        // i is updated before every lookup, so when, for example, titleText and subtitleText are
        // found but list is not, the throw reports R.id.list.
        int i = R.id.titleText;
        final TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, i);
        if (titleText != null) {
            i = R.id.subtitleText;
            final TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (subtitleText != null) {
                i = R.id.list;
                final RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, i);
                if (list != null) {
                    i = R.id.progressBar;
                    final ToasterLoadingProgressBar progressBar = (ToasterLoadingProgressBar) ViewBindings.findChildViewById(rootView, i);
                    if (progressBar != null) {
                        // The cast of rootView throws ClassCastException if the layout's top view
                        // is a different class.
                        return new MsiMessageListFragmentBinding((ConstraintLayout) rootView, titleText, subtitleText,
                                list, progressBar);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the four lookups stop at the first failure.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
