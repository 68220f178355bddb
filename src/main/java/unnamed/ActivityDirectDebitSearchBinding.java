/*
 * Binds the activity_direct_debit_search layout to typed fields. Either inflate builds the view
 * tree and then calls bind. bind looks up each required child by id in a fixed order and hands
 * them to the private constructor. It stops at the first id it cannot find and throws
 * NullPointerException naming that id. The directDebitNoResult child is an included layout, so its
 * View is wrapped by ActivitySearchTransactionNoResultBinding.bind instead of being stored
 * directly.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import unnamed.R;

public final class ActivityDirectDebitSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton filterButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView directDebitList;

  @NonNull
  public final View badge;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ActivitySearchTransactionNoResultBinding directDebitNoResult;

  private ActivityDirectDebitSearchBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton filterButton, @NonNull LinearLayout container, @NonNull RecyclerView directDebitList, @NonNull View badge, @NonNull SearchView searchView, @NonNull ActivitySearchTransactionNoResultBinding directDebitNoResult) {
    this.rootView = rootView;
    this.filterButton = filterButton;
    this.container = container;
    this.directDebitList = directDebitList;
    this.badge = badge;
    this.searchView = searchView;
    this.directDebitNoResult = directDebitNoResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDirectDebitSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root's layout_ attributes have no parent to resolve against, and
    // the caller must attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDirectDebitSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so root is the layout's own root view and not the
    // parent. A given parent only supplies layout params. When attachToParent is true the parent
    // must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_direct_debit_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDirectDebitSearchBinding bind(@NonNull View rootView) {
    // id holds the id being checked, so after a break the message names the first missing one. For
    // example, if directDebitList is absent, id is R.id.directDebitList and the message ends with
    // its name in package:id/entry form.
    int id;
    missingId: {
      id = R.id.filterButton;
      // findChildViewById searches rootView's children and their descendants, not rootView itself.
      MaterialButton filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.directDebitList;
      RecyclerView directDebitList = ViewBindings.findChildViewById(rootView, id);
      if (directDebitList == null) {
        break missingId;
      }

      id = R.id.badge;
      View badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.directDebitNoResult;
      View directDebitNoResult = ViewBindings.findChildViewById(rootView, id);
      if (directDebitNoResult == null) {
        break missingId;
      }
      ActivitySearchTransactionNoResultBinding binding_directDebitNoResult = ActivitySearchTransactionNoResultBinding.bind(directDebitNoResult);

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityDirectDebitSearchBinding((LinearLayout) rootView, filterButton, container, directDebitList, badge, searchView, binding_directDebitNoResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
