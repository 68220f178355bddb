/*
 * Binds the main screen of this feature: it inflates or receives the layout root, then finds the
 * app bar, the title text, the recycler view, the loading bar and the toolbar in that order and
 * keeps them in final fields. A binding exists only if all five are found; otherwise bind throws,
 * naming the first absent id. Callers reach the displayed tree through getRoot, which returns the
 * ConstraintLayout root.
 */
package fr.lantabex.pulsar.edocumentsred.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import fr.lantabex.pulsar.edocumentsred.R;
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar;

public final class RibIbanMainActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ToasterLoadingProgressBar toaster;

  @NonNull
  public final MaterialToolbar toolbar;

  private RibIbanMainActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView titleText,
      @NonNull RecyclerView recyclerView, @NonNull ToasterLoadingProgressBar toaster,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
    this.toaster = toaster;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RibIbanMainActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.rib_iban_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // The loading bar is looked up by R.id.progress_bar but exposed as the field toaster, so
      // callers reach it by that name.
      ToasterLoadingProgressBar toaster = ViewBindings.findChildViewById(rootView, id);
      if (toaster == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new RibIbanMainActivityBinding((ConstraintLayout) rootView, appBarLayout, titleText,
          recyclerView, toaster, toolbar);
    }
    // This line is reached only through a break. getResourceName turns the int id into its full
    // resource name for the message, and it throws on its own if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RibIbanMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RibIbanMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the layout's own top view, which bind needs,
    // while passing parent still gives the root layout params for that parent. With attachToParent
    // true, parent has to be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.rib_iban_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
