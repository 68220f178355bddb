/*
 * Binds the tutorial screen layout: a LinearLayout root holding a bottom navigation, an overlay, a
 * content container and a touch area. inflate builds the layout detached and adds it to the parent
 * only when asked. bind looks up each child by id, wraps the two nested layouts in their own
 * bindings, and throws when any child is absent.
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

public final class AppTutorialFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppTutorialFragmentBottomNavBinding bottomNav;

  @NonNull
  public final AppTutorialOverlayBinding overlayLayout;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final View touchArea;

  private AppTutorialFragmentBinding(@NonNull LinearLayout rootView, @NonNull AppTutorialFragmentBottomNavBinding bottomNav, @NonNull AppTutorialOverlayBinding overlayLayout, @NonNull LinearLayout contentContainer, @NonNull View touchArea) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.overlayLayout = overlayLayout;
    this.contentContainer = contentContainer;
    this.touchArea = touchArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppTutorialFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppTutorialFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards makes bind receive the layout's own root rather
    // than the parent. With attachToParent true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.app_tutorial_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppTutorialFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break out of this block leaves it naming the first
    // missing view. For example, a layout without bottomNav throws with bottomNav's resource name.
    missingId: {
      id = R.id.bottomNav;
      View bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }
      AppTutorialFragmentBottomNavBinding binding_bottomNav = AppTutorialFragmentBottomNavBinding.bind(bottomNav);

      id = R.id.overlayLayout;
      View overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }
      AppTutorialOverlayBinding binding_overlayLayout = AppTutorialOverlayBinding.bind(overlayLayout);

      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.touchArea;
      View touchArea = ViewBindings.findChildViewById(rootView, id);
      if (touchArea == null) {
        break missingId;
      }

      // The cast assumes the given root is a LinearLayout; any other view class throws
      // ClassCastException here.
      return new AppTutorialFragmentBinding((LinearLayout) rootView, binding_bottomNav, binding_overlayLayout, contentContainer, touchArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
