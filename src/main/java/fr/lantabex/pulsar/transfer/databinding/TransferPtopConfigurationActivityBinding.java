/*
 * Binds the transfer_ptop_configuration_activity layout, giving access to a toolbar, a loader and
 * a RecyclerView inside a LinearLayout root. The inflate overloads inflate the layout and pass the
 * root to bind, which looks up the three children by id in order. Either every view is found and
 * the binding is built, or a NullPointerException names the first missing id.
 */
package fr.lantabex.pulsar.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import fr.lantabex.pulsar.transfer.R;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;

public final class TransferPtopConfigurationActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ContentLoadingProgressBar transferPtoPEditionLoader;

  @NonNull
  public final RecyclerView transferPtoPConfigurationRecyclerView;

  private TransferPtopConfigurationActivityBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull ContentLoadingProgressBar transferPtoPEditionLoader, @NonNull RecyclerView transferPtoPConfigurationRecyclerView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.transferPtoPEditionLoader = transferPtoPEditionLoader;
    this.transferPtoPConfigurationRecyclerView = transferPtoPConfigurationRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferPtopConfigurationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, which fits a root that is then set as an activity's
    // content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferPtopConfigurationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; the addView below attaches when asked and needs a
    // non-null parent to do so.
    View root = inflater.inflate(R.layout.transfer_ptop_configuration_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferPtopConfigurationActivityBinding bind(@NonNull View rootView) {
    int id;
    // Toolbar first, then the loader, then the recycler view; the first null ends the lookups and
    // is the one reported.
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.transferPtoPEditionLoader;
      ContentLoadingProgressBar transferPtoPEditionLoader = ViewBindings.findChildViewById(rootView, id);
      if (transferPtoPEditionLoader == null) {
        break missingId;
      }

      id = R.id.transferPtoPConfigurationRecyclerView;
      RecyclerView transferPtoPConfigurationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (transferPtoPConfigurationRecyclerView == null) {
        break missingId;
      }

      // All three children resolved; the cast assumes a LinearLayout root and throws
      // ClassCastException if the layout root has another type.
      return new TransferPtopConfigurationActivityBinding((LinearLayout) rootView, toolbar, transferPtoPEditionLoader, transferPtoPConfigurationRecyclerView);
    }
    // Looks up the resource name of the id that failed so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
