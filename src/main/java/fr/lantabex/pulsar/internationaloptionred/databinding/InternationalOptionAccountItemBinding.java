/*
 * Holds typed references to the views of an account item whose root is a MaterialCardView, so
 * callers reach the title, subtitle, amount and details views without their own lookups. It has
 * only bind and no inflate, so the caller supplies a view that is already inflated. bind searches
 * the root for four children by ID and checks each for null. When all four are present, it passes
 * them with the root to the private constructor; otherwise it throws a NullPointerException.
 */
package fr.lantabex.pulsar.internationaloptionred.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import fr.lantabex.pulsar.internationaloptionred.R;

public final class InternationalOptionAccountItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView amountText;

  private InternationalOptionAccountItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardView, @NonNull LinearLayout detailsLayout,
      @NonNull TextView subtitleText, @NonNull TextView titleText, @NonNull TextView amountText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.detailsLayout = detailsLayout;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.amountText = amountText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InternationalOptionAccountItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block gives one exit for every failed lookup: a break skips the return and lands
    // on the throw below, with id still holding the ID that failed.
    missingId: {
      id = R.id.c;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.d;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.e;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.i;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      // The root itself serves as cardView, so cardView and getRoot() return the same object. This
      // cast, like the one below, throws ClassCastException if the root is not a MaterialCardView,
      // and only runs after all four children were found.
      MaterialCardView cardView = (MaterialCardView) rootView;

      // Arguments must follow the constructor's parameter order, which differs from the lookup
      // order. The three TextViews share a type, so swapping two of them would still compile.
      return new InternationalOptionAccountItemBinding((MaterialCardView) rootView, cardView,
          detailsLayout, subtitleText, titleText, amountText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
