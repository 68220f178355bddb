/*
 * Gives typed, final access to the views of the transfer_epi_new_payee layout. Either inflate
 * overload builds the view tree and passes its top view to bind. bind looks up seven required
 * child ids in a fixed order and calls the private constructor only when all are found, so every
 * instance holds eight non-null views counting the root. A layout missing any of those ids fails
 * inside bind with a NullPointerException naming the first absent id, not later at first use.
 */
package fr.lantabex.pulsar.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import fr.lantabex.pulsar.transfer.R;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;
import fr.lantabex.pulsar.ui.widget.country.CountryCodePicker;

public final class TransferEpiNewPayeeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose LinearLayout return type matches the cast made
   * in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dock;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CountryCodePicker countryPicker;

  @NonNull
  public final TextInputEditText phoneField;

  @NonNull
  public final TextView payeeName;

  @NonNull
  public final MaterialButton validateButton;

  @NonNull
  public final ContentLoadingProgressBar loader;

  /**
   * Private, so bind is the only way to get an instance, and every argument has already been
   * checked for null.
   */
  private TransferEpiNewPayeeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dock, @NonNull NestedScrollView scrollView, @NonNull CountryCodePicker countryPicker, @NonNull TextInputEditText phoneField, @NonNull TextView payeeName, @NonNull MaterialButton validateButton, @NonNull ContentLoadingProgressBar loader) {
    this.rootView = rootView;
    this.dock = dock;
    this.scrollView = scrollView;
    this.countryPicker = countryPicker;
    this.phoneField = phoneField;
    this.payeeName = payeeName;
    this.validateButton = validateButton;
    this.loader = loader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferEpiNewPayeeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from a container and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferEpiNewPayeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, because with attach set LayoutInflater returns the parent
    // rather than the layout's top view, and bind would then cast and search the wrong view;
    // parent is still passed so the root receives its layout params.
    View root = inflater.inflate(R.layout.transfer_epi_new_payee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferEpiNewPayeeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first view not found;
    // e.g. with dock present and scrollView absent, the break happens with id set to
    // R.id.scrollView.
    int id;
    missingId: {
      id = R.id.dock;
      LinearLayout dock = ViewBindings.findChildViewById(rootView, id);
      if (dock == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.countryPicker;
      CountryCodePicker countryPicker = ViewBindings.findChildViewById(rootView, id);
      if (countryPicker == null) {
        break missingId;
      }

      id = R.id.phoneField;
      TextInputEditText phoneField = ViewBindings.findChildViewById(rootView, id);
      if (phoneField == null) {
        break missingId;
      }

      id = R.id.payeeName;
      TextView payeeName = ViewBindings.findChildViewById(rootView, id);
      if (payeeName == null) {
        break missingId;
      }

      id = R.id.validateButton;
      MaterialButton validateButton = ViewBindings.findChildViewById(rootView, id);
      if (validateButton == null) {
        break missingId;
      }

      id = R.id.loader;
      ContentLoadingProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // The root itself is cast, so a layout whose top view is not a LinearLayout throws
      // ClassCastException here even after all seven lookups succeed.
      return new TransferEpiNewPayeeBinding((LinearLayout) rootView, dock, scrollView, countryPicker, phoneField, payeeName, validateButton, loader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
