/*
 * Binds the e-documents hub screen: a LinearLayout root with a paginated recycler view for the
 * menu entries. inflate builds the tree and defers to bind. bind finds the recycler view by id
 * under the root and throws a NullPointerException naming the id if it is absent.
 */
package fr.lantabex.pulsar.edocumentsred.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.edocumentsred.R;
import fr.lantabex.pulsar.sdk.ui.pagination.PaginationRecyclerView;

public final class EdocumentsHubActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PaginationRecyclerView recyclerViewEDocumentsMenuItem;

  private EdocumentsHubActivityBinding(@NonNull LinearLayout rootView, @NonNull PaginationRecyclerView recyclerViewEDocumentsMenuItem) {
    this.rootView = rootView;
    this.recyclerViewEDocumentsMenuItem = recyclerViewEDocumentsMenuItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EdocumentsHubActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdocumentsHubActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the new root its layout params, while false keeps the inflater from attaching
    // it. Attachment happens below only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.edocuments_hub_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EdocumentsHubActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerViewEDocumentsMenuItem;
      PaginationRecyclerView recyclerViewEDocumentsMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewEDocumentsMenuItem == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, else a ClassCastException is
      // thrown.
      return new EdocumentsHubActivityBinding((LinearLayout) rootView, recyclerViewEDocumentsMenuItem);
    }
    // getResourceName gives the id in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
