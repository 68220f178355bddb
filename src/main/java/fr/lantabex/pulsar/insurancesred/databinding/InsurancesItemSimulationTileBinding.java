/*
 * Binds a simulation tile card: bind finds an icon, a title, an amount and a description under the
 * MaterialCardView root, in that order, and keeps them in final fields. Unlike the contract tile,
 * the root is not also stored in a separate field. A missing view or a root of another type makes
 * bind throw.
 */
package fr.lantabex.pulsar.insurancesred.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import fr.lantabex.pulsar.insurancesred.R;

public final class InsurancesItemSimulationTileBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView descriptionText;

  private InsurancesItemSimulationTileBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView iconView, @NonNull TextView titleText, @NonNull TextView amountText,
      @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.titleText = titleText;
    this.amountText = amountText;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InsurancesItemSimulationTileBinding bind(@NonNull View rootView) {
    int id;
    // The icon is searched first here, so if it is absent the message names R.id.icon even when
    // the text views are missing too.
    missingId: {
      id = R.id.icon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.simulation_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.simulation_amount_text;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      // R.id.label supplies the description text, the same id name the other tiles use for their
      // own text views.
      id = R.id.label;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The cast of the root to MaterialCardView runs only after all four lookups succeed.
      return new InsurancesItemSimulationTileBinding((MaterialCardView) rootView, iconView,
          titleText, amountText, descriptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
