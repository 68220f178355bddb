/*
 * Wraps a layout whose root is a single loading progress bar, so callers reach it through typed
 * fields instead of lookups. The inflate overloads build the view tree and hand it to bind. bind
 * casts the root and exposes the same object twice, as the root and as progressBar.
 */
package fr.lantabex.pulsar.insurancesred.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.lantabex.pulsar.insurancesred.R;
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar;

public final class InsurancesRedirectionActivityBinding implements ViewBinding {
  @NonNull
  private final ToasterLoadingProgressBar rootView;

  @NonNull
  public final ToasterLoadingProgressBar progressBar;

  private InsurancesRedirectionActivityBinding(@NonNull ToasterLoadingProgressBar rootView,
      @NonNull ToasterLoadingProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ToasterLoadingProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static InsurancesRedirectionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InsurancesRedirectionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for it; attaching
    // happens separately below. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.insurances_redirection_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InsurancesRedirectionActivityBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root of the layout is any other view type.
    ToasterLoadingProgressBar progressBar = (ToasterLoadingProgressBar) rootView;

    return new InsurancesRedirectionActivityBinding((ToasterLoadingProgressBar) rootView,
        progressBar);
  }
}
