/*
 * Holds typed references to the views of the transfer_payee_list layout: a root LinearLayout with
 * a payee list, an add-payee button, a search field, a loader, a toolbar and a container. Callers
 * get an instance from one of the inflate overloads, which inflate the layout and hand it to bind,
 * or by calling bind on a view that is already inflated. bind looks up every child by id and
 * passes them to the private constructor. The fields never change after construction, and none is
 * null because bind throws instead of building a partial binding.
 */
package fr.lantabex.pulsar.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import fr.lantabex.pulsar.accounts.widget.PaginatedRecyclerView;
import fr.lantabex.pulsar.transfer.R;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;

public final class TransferPayeeListBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as LinearLayout rather than plain View, so callers can use it as a
   * layout without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout newPayeeContainer;

  @NonNull
  public final PaginatedRecyclerView transferPayeeList;

  @NonNull
  public final MaterialButton addPayeeButton;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ContentLoadingProgressBar transferLoader;

  @NonNull
  public final MaterialToolbar toolbar;

  private TransferPayeeListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout newPayeeContainer, @NonNull PaginatedRecyclerView transferPayeeList, @NonNull MaterialButton addPayeeButton, @NonNull SearchView searchView, @NonNull ContentLoadingProgressBar transferLoader, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.newPayeeContainer = newPayeeContainer;
    this.transferPayeeList = transferPayeeList;
    this.addPayeeButton = addPayeeButton;
    this.searchView = searchView;
    this.transferLoader = transferLoader;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferPayeeListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferPayeeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps it
    // detached; attaching happens separately below. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.transfer_payee_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferPayeeListBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up, so after a break it names the first view that was
    // not found.
    int id;
    // Lookups run in a fixed order, and the first null result breaks out of this block before
    // construction. For example, if both newPayeeContainer and toolbar are absent, only
    // newPayeeContainer is reported.
    missingId: {
      id = R.id.newPayeeContainer;
      LinearLayout newPayeeContainer = ViewBindings.findChildViewById(rootView, id);
      if (newPayeeContainer == null) {
        break missingId;
      }

      id = R.id.transferPayeeList;
      PaginatedRecyclerView transferPayeeList = ViewBindings.findChildViewById(rootView, id);
      if (transferPayeeList == null) {
        break missingId;
      }

      id = R.id.addPayeeButton;
      MaterialButton addPayeeButton = ViewBindings.findChildViewById(rootView, id);
      if (addPayeeButton == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.transferLoader;
      ContentLoadingProgressBar transferLoader = ViewBindings.findChildViewById(rootView, id);
      if (transferLoader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast requires the layout root to be a
      // LinearLayout; any other root type throws ClassCastException here.
      return new TransferPayeeListBinding((LinearLayout) rootView, newPayeeContainer, transferPayeeList, addPayeeButton, searchView, transferLoader, toolbar);
    }
    // Converts the numeric id into its package:type/name resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
