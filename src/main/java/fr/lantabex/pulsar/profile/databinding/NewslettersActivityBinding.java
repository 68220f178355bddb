/*
 * Gives typed access to the newsletters_activity layout: a feedback view, a list and a progress
 * bar under a LinearLayout root. inflate inflates the layout, attaches it if asked and passes the
 * root to bind. bind looks up the three children in that order and builds the binding only when
 * all are present. Otherwise it throws a NullPointerException with the first missing id's resource
 * name.
 */
package fr.lantabex.pulsar.profile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.profile.R;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;
import fr.lantabex.pulsar.ui.widget.LoadingFeedbackView;

public final class NewslettersActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadingFeedbackView feedbackView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ContentLoadingProgressBar loader;

  private NewslettersActivityBinding(@NonNull LinearLayout rootView, @NonNull LoadingFeedbackView feedbackView, @NonNull RecyclerView recyclerView, @NonNull ContentLoadingProgressBar loader) {
    this.rootView = rootView;
    this.feedbackView = feedbackView;
    this.recyclerView = recyclerView;
    this.loader = loader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewslettersActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewslettersActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root itself; a true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.newsletters_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewslettersActivityBinding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks out of this block with id naming it, and the code after the block
    // turns that id into the exception message.
    missingId: {
      id = R.id.feedbackView;
      LoadingFeedbackView feedbackView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.loader;
      ContentLoadingProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; another root type throws ClassCastException.
      return new NewslettersActivityBinding((LinearLayout) rootView, feedbackView, recyclerView, loader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
