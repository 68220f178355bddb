/*
 * Wraps a view the caller has already inflated, which must be a LinearLayout, and exposes its app
 * bar, toolbar, list, list title and subtitle as public final fields set once in the private
 * constructor. bind is its only factory. It looks the five children up by ID, stops at the first
 * null and throws a NullPointerException naming that resource, and otherwise returns a new
 * binding.
 */
package fr.lantabex.pulsar.internationaloptionred.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import fr.lantabex.pulsar.internationaloptionred.R;

public final class InternationalOptionAccountSelectionFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView recyclerViewTitle;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final MaterialToolbar toolbar;

  private InternationalOptionAccountSelectionFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull RecyclerView recyclerView,
      @NonNull TextView recyclerViewTitle, @NonNull TextView subtitle,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.recyclerView = recyclerView;
    this.recyclerViewTitle = recyclerViewTitle;
    this.subtitle = subtitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InternationalOptionAccountSelectionFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Every failed lookup breaks out of this block with id set to the ID just tried. The code
    // after the block turns that ID into its resource name for the message.
    missingId: {
      id = R.id.b;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.f;
      TextView recyclerViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTitle == null) {
        break missingId;
      }

      id = R.id.g;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The app bar and toolbar IDs match those used by the account selection activity binding.
      // Each lookup searches only within the rootView given here, so the two layouts can hold
      // views with the same IDs.
      id = R.id.h;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.V;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Constructor arguments go in parameter order, not lookup order. recyclerViewTitle and
      // subtitle are both TextViews, so exchanging them would compile and put each view in the
      // other's field.
      return new InternationalOptionAccountSelectionFragmentBinding((LinearLayout) rootView, appBar,
          recyclerView, recyclerViewTitle, subtitle, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
