/*
 * Binds one row view of the message list, whose root is a ConstraintLayout holding avatar, sender,
 * date, subject, icons, a divider and nested layouts. bind looks up nine child IDs under the root
 * in a fixed order and builds the object only if every one is found; otherwise it throws with the
 * name of the first missing ID. One field is not looked up at all but is the root itself, so the
 * binding exposes the root both through getRoot and through container.
 */
package fr.lantabex.pulsar.contactred.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.contactred.R;
import fr.lantabex.pulsar.ui.widget.Divider;

public final class MsiMessageListViewBinding implements ViewBinding {

    private final ConstraintLayout root;

    public final ImageView avatar;

    public final RelativeLayout item;

    public final TextView sender;

    public final ImageView icon;

    public final LinearLayout content;

    public final TextView date;

    /**
     * Holds the same object as root, set from rootView in bind rather than found by ID.
     */
    public final ConstraintLayout container;

    public final TextView subject;

    public final Divider divider;

    public final ImageView arrow;

    private MsiMessageListViewBinding(
            final ConstraintLayout root1, final ImageView avatar1, final RelativeLayout item1, final TextView sender1, final ImageView icon1, final LinearLayout content1, final TextView date1,
            final ConstraintLayout container1, final TextView subject1, final Divider divider1, final ImageView arrow1) {
        this.root = root1;
        this.avatar = avatar1;
        this.item = item1;
        this.sender = sender1;
        this.icon = icon1;
        this.content = content1;
        this.date = date1;
        this.container = container1;
        this.subject = subject1;
        this.divider = divider1;
        this.arrow = arrow1;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Takes an already inflated row; there are no inflate methods here, so inflating is left to
     * the caller.
     */
    public static MsiMessageListViewBinding bind(final View rootView) {
        // i tracks the ID being tried; for example, if avatar, item and sender are found but icon
        // is not, the throw reports R.id.icon.
        int i = R.id.avatar;
        final ImageView avatar = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (avatar != null) {
            i = R.id.item;
            final RelativeLayout item = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
            if (item != null) {
                i = R.id.sender;
                final TextView sender = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (sender != null) {
                    i = R.id.icon;
                    final ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, i);
                    if (icon != null) {
                        i = R.id.content;
                        final LinearLayout content = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                        if (content != null) {
                            i = R.id.date;
                            final TextView date = (TextView) ViewBindings.findChildViewById(rootView, i);
                            if (date != null) {
                                // container needs no lookup or null check because it is rootView;
                                // a non-ConstraintLayout root throws ClassCastException here,
                                // before subject is looked up.
                                final ConstraintLayout container = (ConstraintLayout) rootView;
                                i = R.id.subject;
                                final TextView subject = (TextView) ViewBindings.findChildViewById(rootView, i);
                                if (subject != null) {
                                    i = R.id.divider;
                                    final Divider divider = (Divider) ViewBindings.findChildViewById(rootView, i);
                                    if (divider != null) {
                                        i = R.id.arrow;
                                        final ImageView arrow = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                        if (arrow != null) {
                                            // root and container receive the same object, so
                                            // changes made through either one affect the same
                                            // view.
                                            return new MsiMessageListViewBinding((ConstraintLayout) rootView, avatar, item, sender, icon, content, date, container, subject, divider, arrow);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only a null lookup leads here; container can never be the cause, so the reported ID is
        // always one of the nine looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
