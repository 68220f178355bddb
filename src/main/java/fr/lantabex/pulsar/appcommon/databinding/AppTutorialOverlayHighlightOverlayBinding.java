/*
 * Binds a small layout of a LinearLayout root around one view, highlighter. inflate builds it
 * detached and adds it to the parent only when attachToParent is true. bind finds highlighter
 * below the root or throws a NullPointerException with the id's resource name, and the root must
 * be a LinearLayout.
 */
package fr.lantabex.pulsar.appcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.appcommon.R;

public final class AppTutorialOverlayHighlightOverlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View highlighter;

  private AppTutorialOverlayHighlightOverlayBinding(@NonNull LinearLayout rootView, @NonNull View highlighter) {
    this.rootView = rootView;
    this.highlighter = highlighter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppTutorialOverlayHighlightOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppTutorialOverlayHighlightOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.app_tutorial_overlay_highlight_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppTutorialOverlayHighlightOverlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // highlighter is typed as a plain View, so a view of any class with this id is accepted.
      id = R.id.highlighter;
      View highlighter = ViewBindings.findChildViewById(rootView, id);
      if (highlighter == null) {
        break missingId;
      }

      return new AppTutorialOverlayHighlightOverlayBinding((LinearLayout) rootView, highlighter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
