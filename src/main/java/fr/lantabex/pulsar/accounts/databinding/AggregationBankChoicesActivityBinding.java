/*
 * Holds typed references to the loader, retry button and toaster of the aggregation bank choices
 * layout. inflate builds the layout and hands the root to bind. bind looks up each id under the
 * root and fails with the first missing id's resource name. The root must be a LinearLayout.
 */
package fr.lantabex.pulsar.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.lantabex.pulsar.accounts.R;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar;

public final class AggregationBankChoicesActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar loader;

  @NonNull
  public final MaterialButton retryButton;

  @NonNull
  public final ToasterLoadingProgressBar toaster;

  private AggregationBankChoicesActivityBinding(@NonNull LinearLayout rootView, @NonNull ContentLoadingProgressBar loader, @NonNull MaterialButton retryButton, @NonNull ToasterLoadingProgressBar toaster) {
    this.rootView = rootView;
    this.loader = loader;
    this.retryButton = retryButton;
    this.toaster = toaster;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AggregationBankChoicesActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the layout's root are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AggregationBankChoicesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the parent only supplies layout params and the view
    // is added below. Passing attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.aggregation_bank_choices_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AggregationBankChoicesActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so a break leaves id naming the first view that was
    // not found.
    missingId: {
      id = R.id.loader;
      ContentLoadingProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.retryButton;
      MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.toaster;
      ToasterLoadingProgressBar toaster = ViewBindings.findChildViewById(rootView, id);
      if (toaster == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new AggregationBankChoicesActivityBinding((LinearLayout) rootView, loader, retryButton, toaster);
    }
    // getResourceName gives the qualified form package:id/name, for example ending in id/toaster.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
