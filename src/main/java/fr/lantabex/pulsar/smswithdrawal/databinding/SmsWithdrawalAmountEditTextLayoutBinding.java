/*
 * Binds a small amount-entry layout: a text input, two text views and an image, with the root also
 * exposed as a container field. Only bind builds it, either from that layout's own root or from an
 * included copy found by a parent binding. The four children are looked up in a fixed order and
 * the first missing one throws a NullPointerException naming its id.
 */
package fr.lantabex.pulsar.smswithdrawal.databinding;

import android.view.View;
import android.widget.TextView;

import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import fr.lantabex.pulsar.smswithdrawal.R;

public final class SmsWithdrawalAmountEditTextLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText amountInput;

  @NonNull
  public final TextView currencyText;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final ImageView toggle;

  private SmsWithdrawalAmountEditTextLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText amountInput, @NonNull TextView currencyText,
      @NonNull ConstraintLayout container, @NonNull TextView amountText, @NonNull ImageView toggle) {
    // Assignment order is free; all final fields are set before the constructor ends.
    this.toggle = toggle;
    this.amountText = amountText;
    this.rootView = rootView;
    this.amountInput = amountInput;
    this.currencyText = currencyText;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be this layout's root: children are searched below it, and the root itself
   * becomes container.
   */
  @NonNull
  public static SmsWithdrawalAmountEditTextLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out with id still set to the view that failed; only the return skips
    // the error lines.
    missingId: {
      id = R.id.q;
      TextInputEditText amountInput = ViewBindings.findChildViewById(rootView, id);
      if (amountInput == null) {
        break missingId;
      }

      id = R.id.r;
      TextView currencyText = ViewBindings.findChildViewById(rootView, id);
      if (currencyText == null) {
        break missingId;
      }

      // Cast rather than searched, because findChildViewById never returns rootView itself; a root
      // of any other type throws ClassCastException here, before the last two lookups run.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Looked up after the container cast, so a wrong root type is reported before a missing
      // amountText.
      id = R.id.amountText;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.toggle;
      ImageView toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      return new SmsWithdrawalAmountEditTextLayoutBinding((ConstraintLayout) rootView, amountInput,
          currencyText, container, amountText, toggle);
    }
    // Resolves the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
