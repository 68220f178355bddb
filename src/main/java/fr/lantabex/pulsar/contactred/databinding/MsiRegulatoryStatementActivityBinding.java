/*
 * Binds the regulatory-statement screen layout to six typed child-view fields under a
 * ConstraintLayout root. The inflate overloads build the tree from
 * R.layout.msi_regulatory_statement_activity and pass it to bind. bind finds each child by id and
 * constructs the instance only once all six are found, so every field of a live object is
 * non-null.
 */
package fr.lantabex.pulsar.contactred.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import fr.lantabex.pulsar.contactred.R;

public final class MsiRegulatoryStatementActivityBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialCardView cardView;

  /**
   * Found under R.id.statement_button; the field names differ from their ids, so bind is the place
   * to check which id feeds which field.
   */
  public final MaterialButton button;

  public final TextView textView;

  public final ImageView imageView;

  public final ScrollView scrollView;

  public final MaterialToolbar toolbar;

  private MsiRegulatoryStatementActivityBinding(ConstraintLayout rootView,
      MaterialCardView cardView, MaterialButton button, TextView textView,
      ImageView imageView, ScrollView scrollView,
      MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.button = button;
    this.textView = textView;
    this.imageView = imageView;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MsiRegulatoryStatementActivityBinding inflate(LayoutInflater inflater) {
    // A null parent gives no container layout params; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  public static MsiRegulatoryStatementActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.msi_regulatory_statement_activity, parent, false);
    // With a null parent, a true attachToParent throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MsiRegulatoryStatementActivityBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The new-message layout also uses the card_view id, but lookups are scoped to this
      // rootView, so the two screens do not interfere.
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.statement_button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.statement_text;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.statement_image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.statement_scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Even after all six lookups succeed, this cast throws ClassCastException if the layout's
      // root is not a ConstraintLayout.
      return new MsiRegulatoryStatementActivityBinding((ConstraintLayout) rootView, cardView, button,
          textView, imageView, scrollView, toolbar);
    }
    // For example, if statement_image is missing, the block stops at that lookup; the message
    // names statement_image, and the scroll view and toolbar are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
