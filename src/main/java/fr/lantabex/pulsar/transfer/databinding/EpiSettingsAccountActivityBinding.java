/*
 * Binds the views of the epi_settings_account_activity layout to typed fields, so callers reach
 * the toolbar, dock, RecyclerView, primary action text view and loader without their own lookups.
 * Both inflate methods end in bind, and bind can also be called on a root that is already
 * inflated. bind looks up five required children in a fixed order and builds the holder only when
 * all five are found; otherwise it throws on the first one missing.
 */
package fr.lantabex.pulsar.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import fr.lantabex.pulsar.transfer.R;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;

/**
 * The fields are final and set only by the private constructor, which bind alone calls, so each
 * binding stays tied to the view tree it was built from.
 */
public final class EpiSettingsAccountActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar transferActivityToolbar;

  @NonNull
  public final LinearLayout dock;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView pulsarBntActionPrimary;

  @NonNull
  public final ContentLoadingProgressBar epiLoader;

  private EpiSettingsAccountActivityBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar transferActivityToolbar, @NonNull LinearLayout dock, @NonNull RecyclerView recyclerView, @NonNull TextView pulsarBntActionPrimary, @NonNull ContentLoadingProgressBar epiLoader) {
    this.rootView = rootView;
    this.transferActivityToolbar = transferActivityToolbar;
    this.dock = dock;
    this.recyclerView = recyclerView;
    this.pulsarBntActionPrimary = pulsarBntActionPrimary;
    this.epiLoader = epiLoader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpiSettingsAccountActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpiSettingsAccountActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a non-null parent here only supplies layout
    // parameters; attaching is done in the next step, and that step needs parent to be non-null.
    View root = inflater.inflate(R.layout.epi_settings_account_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpiSettingsAccountActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id holding the first missing
    // view, and the lookups after it are not tried.
    missingId: {
      id = R.id.transferActivityToolbar;
      MaterialToolbar transferActivityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (transferActivityToolbar == null) {
        break missingId;
      }

      id = R.id.dock;
      LinearLayout dock = ViewBindings.findChildViewById(rootView, id);
      if (dock == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.pulsarBntActionPrimary;
      TextView pulsarBntActionPrimary = ViewBindings.findChildViewById(rootView, id);
      if (pulsarBntActionPrimary == null) {
        break missingId;
      }

      id = R.id.epiLoader;
      ContentLoadingProgressBar epiLoader = ViewBindings.findChildViewById(rootView, id);
      if (epiLoader == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new EpiSettingsAccountActivityBinding((LinearLayout) rootView, transferActivityToolbar, dock, recyclerView, pulsarBntActionPrimary, epiLoader);
    }
    // For example, if the toolbar is found but the dock is not, id still equals R.id.dock, and the
    // message ends with its resource name in package:id/dock form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
