/*
 * Binds a contract tile card. bind treats the root as the card itself, then finds the title,
 * subtitle, amount, icon and status views beneath it in that order and keeps them in final fields
 * for the caller to fill. Any missing id ends in an exception naming that id, and a root that is
 * not a MaterialCardView fails at the first cast.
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

public final class InsurancesContractsItemContractTileBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView statusText;

  private InsurancesContractsItemContractTileBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView amountText, @NonNull ImageView iconView,
      @NonNull TextView statusText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.amountText = amountText;
    this.iconView = iconView;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InsurancesContractsItemContractTileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // cardView is the root itself, cast before any lookup, so cardView and getRoot() return the
      // same object. A root of another type throws here before any child is searched.
      MaterialCardView cardView = (MaterialCardView) rootView;

      id = R.id.contract_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.contract_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.contract_amount_text;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // The status text uses the id R.id.label, an id name other item layouts also use. The search
      // covers only the views under this root, so those layouts do not clash.
      id = R.id.label;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new InsurancesContractsItemContractTileBinding((MaterialCardView) rootView, cardView,
          titleText, subtitleText, amountText, iconView, statusText);
    }
    // id here is the first of the five child ids that was not found. For example, a tile lacking
    // R.id.icon throws with that name and never searches R.id.label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
