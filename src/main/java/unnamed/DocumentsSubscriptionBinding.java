/*
 * Binds the documents_subscription layout: a LinearLayout root with a download and a subscribe
 * button, a loader, and a NestedScrollView with an inner eulaContainer LinearLayout. inflate
 * passes the inflated tree to bind, which looks up the five views in field order and returns the
 * binding once all are found. Otherwise it throws a NullPointerException naming the first absent
 * ID, without looking at the ones after it.
 */
package unnamed;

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

import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;
import unnamed.R;

public final class DocumentsSubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton downloadButton;

  @NonNull
  public final MaterialButton subscribeButton;

  @NonNull
  public final ContentLoadingProgressBar loader;

  @NonNull
  public final NestedScrollView eulaScrollView;

  @NonNull
  public final LinearLayout eulaContainer;

  private DocumentsSubscriptionBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton downloadButton, @NonNull MaterialButton subscribeButton, @NonNull ContentLoadingProgressBar loader, @NonNull NestedScrollView eulaScrollView, @NonNull LinearLayout eulaContainer) {
    this.rootView = rootView;
    this.downloadButton = downloadButton;
    this.subscribeButton = subscribeButton;
    this.loader = loader;
    this.eulaScrollView = eulaScrollView;
    this.eulaContainer = eulaContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentsSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentsSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.documents_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentsSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is the single exit for all five failures, and id keeps the last ID tried.
    // With loader absent, the message names loader, and eulaScrollView and eulaContainer are never
    // searched.
    missingId: {
      id = R.id.downloadButton;
      MaterialButton downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.subscribeButton;
      MaterialButton subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.loader;
      ContentLoadingProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.eulaScrollView;
      NestedScrollView eulaScrollView = ViewBindings.findChildViewById(rootView, id);
      if (eulaScrollView == null) {
        break missingId;
      }

      id = R.id.eulaContainer;
      // eulaContainer is searched from rootView, not from eulaScrollView, so it is found wherever
      // it sits below the root.
      LinearLayout eulaContainer = ViewBindings.findChildViewById(rootView, id);
      if (eulaContainer == null) {
        break missingId;
      }

      return new DocumentsSubscriptionBinding((LinearLayout) rootView, downloadButton, subscribeButton, loader, eulaScrollView, eulaContainer);
    }
    // Runs only after a break and turns the int ID into its package:type/entry resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
