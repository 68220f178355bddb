/*
 * Holds the views of a card item built from a layout that is already inflated. bind finds four
 * text views under the card root, one of them a DiscreetTextView, and keeps them in public final
 * fields for the caller to fill. There is no inflate method, so the caller must inflate the layout
 * and pass its root to bind.
 */
package fr.lantabex.pulsar.edocumentsred.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import fr.lantabex.pulsar.edocumentsred.R;
import fr.lantabex.pulsar.sdk.ui.widget.DiscreetTextView;

public final class RibIbanBlocItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final DiscreetTextView discreetText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  private RibIbanBlocItemBinding(@NonNull MaterialCardView rootView, @NonNull TextView firstText,
      @NonNull DiscreetTextView discreetText, @NonNull TextView secondText,
      @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.discreetText = discreetText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RibIbanBlocItemBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so the message after the block names the first of the four
    // ids that is missing, and the ids after it are not searched.
    int id;
    missingId: {
      id = R.id.first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.discreet_text;
      DiscreetTextView discreetText = ViewBindings.findChildViewById(rootView, id);
      if (discreetText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // The root itself must be a MaterialCardView or this cast throws.
      return new RibIbanBlocItemBinding((MaterialCardView) rootView, firstText, discreetText,
          secondText, thirdText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
