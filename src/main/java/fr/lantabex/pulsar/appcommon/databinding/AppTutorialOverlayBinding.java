/*
 * Binds the tutorial overlay layout: a LinearLayout root with a title, a description, an arrow, a
 * step indicator, a highlight overlay view, progress bullets, a skip button and a button
 * description. inflate builds the layout detached and adds it to the parent only on request. bind
 * is also used by AppTutorialFragmentBinding.bind for its overlayLayout child; it looks up the
 * eight views in a fixed order and stops at the first absent one.
 */
package fr.lantabex.pulsar.appcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import fr.lantabex.pulsar.sdk.ui.utils.highlighters.HighlightOverlayView;

import com.google.android.material.button.MaterialButton;

import fr.lantabex.pulsar.appcommon.R;
import fr.lantabex.pulsar.sdk.ui.widget.DiscreetTextView;
import fr.lantabex.pulsar.ui.widget.BulletProgressBar;

public final class AppTutorialOverlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tutoTitle;

  @NonNull
  public final TextView tutoDescription;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final DiscreetTextView tutoIndicator;

  @NonNull
  public final HighlightOverlayView highlightOverlay;

  @NonNull
  public final BulletProgressBar progressBullets;

  @NonNull
  public final MaterialButton skipButton;

  @NonNull
  public final TextView tutoButtonDescription;

  private AppTutorialOverlayBinding(@NonNull LinearLayout rootView, @NonNull TextView tutoTitle, @NonNull TextView tutoDescription, @NonNull ImageView arrow, @NonNull DiscreetTextView tutoIndicator, @NonNull HighlightOverlayView highlightOverlay, @NonNull BulletProgressBar progressBullets, @NonNull MaterialButton skipButton, @NonNull TextView tutoButtonDescription) {
    this.rootView = rootView;
    this.tutoTitle = tutoTitle;
    this.tutoDescription = tutoDescription;
    this.arrow = arrow;
    this.tutoIndicator = tutoIndicator;
    this.highlightOverlay = highlightOverlay;
    this.progressBullets = progressBullets;
    this.skipButton = skipButton;
    this.tutoButtonDescription = tutoButtonDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppTutorialOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppTutorialOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies the layout parameters here. With attachToParent true it must not be
    // null, since addView is then called on it.
    View root = inflater.inflate(R.layout.app_tutorial_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppTutorialOverlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of these lookups decides which id the exception reports when several views are
      // missing. A layout lacking both arrow and skipButton names arrow.
      id = R.id.tutoTitle;
      TextView tutoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tutoTitle == null) {
        break missingId;
      }

      id = R.id.tutoDescription;
      TextView tutoDescription = ViewBindings.findChildViewById(rootView, id);
      if (tutoDescription == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.tutoIndicator;
      // Each typed lookup needs the view with that id to be of the declared class. A view of
      // another class fails here with a ClassCastException rather than the missing-id error.
      DiscreetTextView tutoIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tutoIndicator == null) {
        break missingId;
      }

      id = R.id.highlightOverlay;
      HighlightOverlayView highlightOverlay = ViewBindings.findChildViewById(rootView, id);
      if (highlightOverlay == null) {
        break missingId;
      }

      id = R.id.progressBullets;
      BulletProgressBar progressBullets = ViewBindings.findChildViewById(rootView, id);
      if (progressBullets == null) {
        break missingId;
      }

      id = R.id.skipButton;
      MaterialButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.tutoButtonDescription;
      TextView tutoButtonDescription = ViewBindings.findChildViewById(rootView, id);
      if (tutoButtonDescription == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout.
      return new AppTutorialOverlayBinding((LinearLayout) rootView, tutoTitle, tutoDescription, arrow, tutoIndicator, highlightOverlay, progressBullets, skipButton, tutoButtonDescription);
    }
    // getResourceName gives the full name, in the form package:id/entry, and throws
    // Resources.NotFoundException for an id it cannot resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
