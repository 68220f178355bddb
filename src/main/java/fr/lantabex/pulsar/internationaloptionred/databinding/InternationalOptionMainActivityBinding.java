/*
 * Binds the main activity layout: a ConstraintLayout root holding a content frame and a
 * ToasterLoadingProgressBar. inflate creates the layout, adds it to the parent if asked, then
 * calls bind. bind finds both children by ID and either builds the binding or throws a
 * NullPointerException naming the absent resource. Here the content frame is a child, unlike the
 * consumption summary activity binding, where the root itself is the frame.
 */
package fr.lantabex.pulsar.internationaloptionred.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.internationaloptionred.R;
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar;

public final class InternationalOptionMainActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ToasterLoadingProgressBar progressBar;

  private InternationalOptionMainActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull ToasterLoadingProgressBar progressBar) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InternationalOptionMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so attachment is off and the inflater generates no layout parameters for
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InternationalOptionMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. The addView below is the only place the root joins
    // a parent, and it throws if the parent is null.
    View root = inflater.inflate(R.layout.j, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InternationalOptionMainActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The content frame ID matches the one in the account selection activity binding; both
      // bindings search only their own root.
      id = R.id.r;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.U;
      ToasterLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout and runs only after both children were found, so
      // a missing child is reported before a wrong root type.
      return new InternationalOptionMainActivityBinding((ConstraintLayout) rootView, contentFrame,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
