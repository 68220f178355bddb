/*
 * Binds one list-item layout: a MaterialCardView root holding a ConstraintLayout with an icon and
 * a label. bind finds each child by id, stops at the first one absent and reports its resource
 * name. Otherwise it returns a binding in which rootView and cardView are the same card.
 */
package fr.lantabex.pulsar.insurancesred.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import fr.lantabex.pulsar.insurancesred.R;

public final class InsurancesSimulatorItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final ConstraintLayout layout;

  private InsurancesSimulatorItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardView, @NonNull ImageView icon, @NonNull TextView label,
      @NonNull ConstraintLayout layout) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.icon = icon;
    this.label = label;
    this.layout = layout;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InsurancesSimulatorItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.simulator_layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // The cast comes after the layout lookup, so a root of the wrong type is only detected once
      // simulator_layout has been found; the cast then throws ClassCastException.
      MaterialCardView cardView = (MaterialCardView) rootView;

      id = R.id.simulator_label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.simulator_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The constructor takes icon before label, unlike the lookup order above.
      return new InsurancesSimulatorItemBinding((MaterialCardView) rootView, cardView, icon, label,
          layout);
    }
    // id still holds the last id assigned before the break, for example simulator_icon when only
    // the icon is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
