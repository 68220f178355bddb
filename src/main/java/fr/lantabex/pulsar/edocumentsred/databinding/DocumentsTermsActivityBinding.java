/*
 * Binds the terms layout to typed fields: three buttons, the dock and its content, the scroll view
 * with the terms container, and a progress loader. bind looks up the eight views one by one in a
 * fixed order and returns a binding only when all are found; inflate builds the layout and passes
 * its root to bind. Callers reach the views through these fields and the root through getRoot.
 */
package fr.lantabex.pulsar.edocumentsred.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.lantabex.pulsar.edocumentsred.R;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;

public final class DocumentsTermsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final LinearLayout termsDock;

  @NonNull
  public final NestedScrollView termsScrollView;

  @NonNull
  public final ContentLoadingProgressBar loader;

  @NonNull
  public final LinearLayout termsDockContent;

  @NonNull
  public final LinearLayout termsContainer;

  @NonNull
  public final MaterialButton thirdButton;

  /**
   * Private, so only bind builds instances, after every lookup has succeeded.
   */
  private DocumentsTermsActivityBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton secondButton, @NonNull MaterialButton firstButton, @NonNull LinearLayout termsDock, @NonNull NestedScrollView termsScrollView, @NonNull ContentLoadingProgressBar loader, @NonNull LinearLayout termsDockContent, @NonNull LinearLayout termsContainer, @NonNull MaterialButton thirdButton) {
    this.rootView = rootView;
    this.secondButton = secondButton;
    this.firstButton = firstButton;
    this.termsDock = termsDock;
    this.termsScrollView = termsScrollView;
    this.loader = loader;
    this.termsDockContent = termsDockContent;
    this.termsContainer = termsContainer;
    this.thirdButton = thirdButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The root LinearLayout, the same view bind was given.
    return rootView;
  }

  @NonNull
  public static DocumentsTermsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentsTermsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets the parent give layout parameters without adding the view; adding
    // happens on the next lines only when attachToParent is true.
    View root = inflater.inflate(R.layout.documents_terms_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentsTermsActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id on the view that
    // failed. ViewBindings.findChildViewById searches the root's children, so these IDs must sit
    // below the root, not on it.
    missingId: {
      // The checks follow the field order, secondButton first and thirdButton last; with both
      // loader and termsContainer absent, loader is reported since it is checked earlier.
      id = R.id.secondButton;
      MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.firstButton;
      MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.termsDock;
      LinearLayout termsDock = ViewBindings.findChildViewById(rootView, id);
      if (termsDock == null) {
        break missingId;
      }

      id = R.id.termsScrollView;
      NestedScrollView termsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (termsScrollView == null) {
        break missingId;
      }

      id = R.id.loader;
      ContentLoadingProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.termsDockContent;
      LinearLayout termsDockContent = ViewBindings.findChildViewById(rootView, id);
      if (termsDockContent == null) {
        break missingId;
      }

      id = R.id.termsContainer;
      LinearLayout termsContainer = ViewBindings.findChildViewById(rootView, id);
      if (termsContainer == null) {
        break missingId;
      }

      id = R.id.thirdButton;
      MaterialButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view; the cast needs the layout's root to be a
      // LinearLayout.
      return new DocumentsTermsActivityBinding((LinearLayout) rootView, secondButton, firstButton, termsDock, termsScrollView, loader, termsDockContent, termsContainer, thirdButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException naming the missing ID, for example one ending in id/termsDock when the
    // dock is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
