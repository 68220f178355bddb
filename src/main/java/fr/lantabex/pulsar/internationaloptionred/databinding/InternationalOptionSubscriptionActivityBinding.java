/*
 * Holds typed references to the views of a layout with an app bar, toolbar, card, web view, two
 * buttons and a loading bar, built either by inflating the layout or by binding a view that
 * already holds it. Both inflate overloads end in bind, which looks up seven required children by
 * id in a fixed order and stores them in final fields, so a built binding never changes its
 * references. The first absent child stops the lookups and becomes a NullPointerException naming
 * that id's resource, so no partial binding is ever returned.
 */
package fr.lantabex.pulsar.internationaloptionred.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import fr.lantabex.pulsar.internationaloptionred.R;
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar;

public final class InternationalOptionSubscriptionActivityBinding implements ViewBinding {
  /**
   * Root of the bound layout, kept private and handed out only through getRoot().
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final WebView webView;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final ToasterLoadingProgressBar progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  private InternationalOptionSubscriptionActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton button, @NonNull AppBarLayout appBar, @NonNull MaterialCardView card,
      @NonNull WebView webView, @NonNull MaterialButton secondaryButton,
      @NonNull ToasterLoadingProgressBar progressBar, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.button = button;
    this.appBar = appBar;
    this.card = card;
    this.webView = webView;
    this.secondaryButton = secondaryButton;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InternationalOptionSubscriptionActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached, so the caller still has to place getRoot() into a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InternationalOptionSubscriptionActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when a parent is given, so the parent only supplies layout params;
    // inflating with true would return the parent, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.k, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InternationalOptionSubscriptionActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes id before its lookup, so a break leaves id holding the missing child's id
    // for the lines after the block; with two views absent, the one earlier in this order is
    // reported.
    missingId: {
      id = R.id.a;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.h;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.u;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.x;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.P;
      MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.U;
      ToasterLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.V;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if the
      // bound root is not a ConstraintLayout.
      return new InternationalOptionSubscriptionActivityBinding((ConstraintLayout) rootView, button,
          appBar, card, webView, secondaryButton, progressBar, toolbar);
    }
    // Turns the numeric id into its resource name, of the form package:type/entry, so the message
    // names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
