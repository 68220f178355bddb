/*
 * Holds typed references to nine required views of an existing layout root: an app bar, a toolbar,
 * a card, an image, two buttons, two text views and a scroll view. Only bind builds it, so the
 * caller must inflate the layout first and pass its root in. bind checks each view in a fixed
 * order and throws on the first one absent, so every field of a returned binding is set and final.
 */
package fr.lantabex.pulsar.internationaloptionred.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import fr.lantabex.pulsar.internationaloptionred.R;

public final class InternationalOptionUnsubscribedFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final MaterialButton laterButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final MaterialToolbar toolbar;

  private InternationalOptionUnsubscribedFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull MaterialButton button, @NonNull MaterialCardView card,
      @NonNull ImageView imageView, @NonNull MaterialButton laterButton,
      @NonNull TextView titleText, @NonNull ScrollView scrollView, @NonNull TextView bodyText,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.button = button;
    this.card = card;
    this.imageView = imageView;
    this.laterButton = laterButton;
    this.titleText = titleText;
    this.scrollView = scrollView;
    this.bodyText = bodyText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Searches only below rootView, never rootView itself, for the nine ids; a null result ends the
   * search and throws instead of returning a binding with gaps.
   */
  @NonNull
  public static InternationalOptionUnsubscribedFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The label lets any failed lookup jump straight to the error lines while id still holds the
    // id that failed; the return inside the block is the only way to skip them.
    missingId: {
      id = R.id.h;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.s;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.u;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.v;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.y;
      MaterialButton laterButton = ViewBindings.findChildViewById(rootView, id);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.A;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.R;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.T;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.V;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; any other view type throws
      // ClassCastException here even though every child was found.
      return new InternationalOptionUnsubscribedFragmentBinding((ConstraintLayout) rootView, appBar,
          button, card, imageView, laterButton, titleText, scrollView, bodyText, toolbar);
    }
    // Runs only after a break; getResourceName can itself throw Resources.NotFoundException if the
    // id has no name in rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
