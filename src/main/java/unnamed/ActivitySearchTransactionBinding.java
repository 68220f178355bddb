/*
 * Binds the transaction search layout to a typed holder whose root is a LinearLayout. It holds a
 * paginated result list, a loader and two search widgets of different classes, plus two included
 * sub-layouts. bind resolves six children in order. The included sub-layouts are found as plain
 * views and handed to their own binding classes' bind, so the nested holders are built before this
 * one. The first missing view ends the lookup with an exception.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.sdk.ui.pagination.PaginationRecyclerView;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;
import unnamed.R;

public final class ActivitySearchTransactionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested holder for an included layout, built by ActivitySearchTransactionNoResultBinding.bind
   * from the view found under the noResult id.
   */
  @NonNull
  public final ActivitySearchTransactionNoResultBinding noResult;

  @NonNull
  public final PaginationRecyclerView searchResults;

  @NonNull
  public final ActivitySearchTransactionExplanationViewBinding explanationView;

  @NonNull
  public final ContentLoadingProgressBar searchLoader;

  /**
   * This field is the AppCompat SearchView, while searchBar below is the platform
   * android.widget.SearchView. They are separate classes, so each id must hold the matching type
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final android.widget.SearchView searchBar;

  private ActivitySearchTransactionBinding(@NonNull LinearLayout rootView, @NonNull ActivitySearchTransactionNoResultBinding noResult, @NonNull PaginationRecyclerView searchResults, @NonNull ActivitySearchTransactionExplanationViewBinding explanationView, @NonNull ContentLoadingProgressBar searchLoader, @NonNull SearchView searchView, @NonNull android.widget.SearchView searchBar) {
    this.rootView = rootView;
    this.noResult = noResult;
    this.searchResults = searchResults;
    this.explanationView = explanationView;
    this.searchLoader = searchLoader;
    this.searchView = searchView;
    this.searchBar = searchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout parameters to the inflater but attaching is done here, only when
   * attachToParent is true and with a parent that must not be null.
   */
  @NonNull
  public static ActivitySearchTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchTransactionBinding bind(@NonNull View rootView) {
    // Records the id of the current lookup so that a break reports the right missing view.
    int id;
    missingId: {
      id = R.id.noResult;
      // Found as a plain View because the included layout is wrapped by its own binding on the
      // next line.
      View noResult = ViewBindings.findChildViewById(rootView, id);
      if (noResult == null) {
        break missingId;
      }
      // The nested bind can throw for children missing inside the included layout. That exception
      // names an id from the nested layout, not one of this holder's six.
      ActivitySearchTransactionNoResultBinding binding_noResult = ActivitySearchTransactionNoResultBinding.bind(noResult);

      id = R.id.searchResults;
      PaginationRecyclerView searchResults = ViewBindings.findChildViewById(rootView, id);
      if (searchResults == null) {
        break missingId;
      }

      id = R.id.explanationView;
      View explanationView = ViewBindings.findChildViewById(rootView, id);
      if (explanationView == null) {
        break missingId;
      }
      // Same nested pattern as noResult. It runs only after searchResults has been found, so a
      // missing searchResults is reported before any problem inside explanationView.
      ActivitySearchTransactionExplanationViewBinding binding_explanationView = ActivitySearchTransactionExplanationViewBinding.bind(explanationView);

      id = R.id.searchLoader;
      ContentLoadingProgressBar searchLoader = ViewBindings.findChildViewById(rootView, id);
      if (searchLoader == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.searchBar;
      android.widget.SearchView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      // The constructor gets the nested holders, not the raw included views; the root must be a
      // LinearLayout or the cast throws.
      return new ActivitySearchTransactionBinding((LinearLayout) rootView, binding_noResult, searchResults, binding_explanationView, searchLoader, searchView, searchBar);
    }
    // Reached only through a break; id then holds one of the six top-level ids, never an id from
    // inside the included layouts.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
