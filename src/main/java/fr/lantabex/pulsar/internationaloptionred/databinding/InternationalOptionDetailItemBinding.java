/*
 * Binds a detail row for callers that inflate the row themselves. Its LinearLayout root has a
 * ConstraintLayout container, an arrow image and two texts beneath it. bind looks up the four
 * children by ID and builds the binding when all are present; otherwise it throws a
 * NullPointerException naming an absent ID.
 */
package fr.lantabex.pulsar.internationaloptionred.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.internationaloptionred.R;

public final class InternationalOptionDetailItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView optionDetailArrow;

  @NonNull
  public final TextView optionDetailContent;

  @NonNull
  public final TextView valueText;

  private InternationalOptionDetailItemBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView optionDetailArrow, @NonNull TextView optionDetailContent,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.container = container;
    this.optionDetailArrow = optionDetailArrow;
    this.optionDetailContent = optionDetailContent;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InternationalOptionDetailItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The arrow is an ImageView, and its type is enforced by the assignment cast. A view of
      // another kind under this ID throws ClassCastException.
      id = R.id.D;
      ImageView optionDetailArrow = ViewBindings.findChildViewById(rootView, id);
      if (optionDetailArrow == null) {
        break missingId;
      }

      id = R.id.F;
      TextView optionDetailContent = ViewBindings.findChildViewById(rootView, id);
      if (optionDetailContent == null) {
        break missingId;
      }

      id = R.id.G;
      // container is a child found by ID, distinct from the root. It is looked up after the two
      // views that are passed after it to the constructor.
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.H;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. optionDetailContent and valueText are
      // both TextViews, so swapping them would compile unnoticed.
      return new InternationalOptionDetailItemBinding((LinearLayout) rootView, container, optionDetailArrow,
          optionDetailContent, valueText);
    }
    // id holds the ID whose lookup returned null, and it is turned into a resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
