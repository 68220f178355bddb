/*
 * Binds a suggestion tile whose root is a ConstraintLayout. bind also stores that root as layout,
 * then finds the title text, the icon and a description text under it. All three must exist or
 * bind throws, naming the first missing id. There is no inflate method.
 */
package fr.lantabex.pulsar.insurancesred.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.insurancesred.R;

public final class InsurancesContractsItemSuggestionTileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView descriptionText;

  private InsurancesContractsItemSuggestionTileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull TextView titleText, @NonNull ImageView iconView,
      @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.layout = layout;
    this.titleText = titleText;
    this.iconView = iconView;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InsurancesContractsItemSuggestionTileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // layout is the root cast once up front, so it is the same object getRoot returns, and a
      // root that is not a ConstraintLayout fails before any lookup.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.suggestion_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.label;
      // The description is found by the shared id R.id.label, so in this layout that id must
      // belong to a TextView.
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      return new InsurancesContractsItemSuggestionTileBinding((ConstraintLayout) rootView, layout,
          titleText, iconView, descriptionText);
    }
    // For example, a tile missing R.id.icon stops with id equal to R.id.icon, so the message ends
    // with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
