/*
 * Gives a carousel item's code typed access to a container and four text views inside a
 * LinearLayout root, which the caller inflates and passes in. bind looks up the five children by
 * ID and constructs the binding when all exist. Otherwise it throws a NullPointerException naming
 * the absent ID. getRoot returns the view given to bind.
 */
package fr.lantabex.pulsar.internationaloptionred.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.internationaloptionred.R;

public final class InternationalOptionChoiceCarouselItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView tvCurrency;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView titleText;

  private InternationalOptionChoiceCarouselItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView tvCurrency, @NonNull TextView valueText,
      @NonNull TextView captionText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.container = container;
    this.tvCurrency = tvCurrency;
    this.valueText = valueText;
    this.captionText = captionText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InternationalOptionChoiceCarouselItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A break from any check below skips the return. Control then reaches the resource-name lookup
    // with id set to the failed ID.
    missingId: {
      id = R.id.C;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // titleText is found second but passed last to the constructor; the lookup order only
      // decides which absent view is reported.
      id = R.id.I;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.J;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.K;
      TextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.W;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout, and container is a separate child found by ID, not
      // the root itself. Four TextView parameters sit side by side, so their order must match the
      // constructor exactly.
      return new InternationalOptionChoiceCarouselItemBinding((LinearLayout) rootView, container,
          tvCurrency, valueText, captionText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
