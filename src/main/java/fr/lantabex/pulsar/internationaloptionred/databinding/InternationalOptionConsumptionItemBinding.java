/*
 * Binds a consumption row, whose ConstraintLayout root holds a ProgressAndOngoing widget and two
 * text views. bind finds the three children by ID in turn and returns a binding holding them with
 * the root. If one is not found, it throws a NullPointerException that names that resource. The
 * class has no inflate method, so the caller inflates the row.
 */
package fr.lantabex.pulsar.internationaloptionred.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.internationaloptionred.R;
import fr.lantabex.pulsar.sdk.ui.widget.ProgressAndOngoing;

public final class InternationalOptionConsumptionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressAndOngoing consumptionThresholdAndOngoing;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView titleText;

  private InternationalOptionConsumptionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressAndOngoing consumptionThresholdAndOngoing, @NonNull TextView amountText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.consumptionThresholdAndOngoing = consumptionThresholdAndOngoing;
    this.amountText = amountText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InternationalOptionConsumptionItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.p;
      // The declared type ProgressAndOngoing is enforced by the cast at this assignment. A view of
      // another type under this ID throws ClassCastException instead of the missing-view error.
      ProgressAndOngoing consumptionThresholdAndOngoing = ViewBindings.findChildViewById(rootView, id);
      if (consumptionThresholdAndOngoing == null) {
        break missingId;
      }

      id = R.id.q;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.Q;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      // amountText precedes titleText in the constructor although it was found after it. Both are
      // TextViews, so the compiler would not catch a swap.
      return new InternationalOptionConsumptionItemBinding((ConstraintLayout) rootView, consumptionThresholdAndOngoing,
          amountText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
