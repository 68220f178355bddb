/*
 * Gives typed access to the fourteen named views of the card_doubt_removal_activity layout, whose
 * root is a LinearLayout. These include texts and icons about a card, a card view, an info box, a
 * loader, and two plain views for choice and later. inflate builds the tree from the layout and
 * hands its root to bind. bind looks each view up and fails with a NullPointerException naming the
 * first ID it cannot find. Once built, the binding keeps fixed references, so a view later swapped
 * out of the tree is not seen through these fields.
 */
package fr.lantabex.pulsar.cards.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import fr.lantabex.pulsar.cards.R;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;
import fr.lantabex.pulsar.ui.widget.InfoBox;

public final class CardDoubtRemovalActivityBinding implements ViewBinding {
  /**
   * Private, and exposed only through getRoot as the LinearLayout that bind was given.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so bind accepts whatever widget carries this ID. Callers need a cast to
   * use anything beyond View.
   */
  @NonNull
  public final View doubtRemovalChoice;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView descriptionDoubtRemoval;

  @NonNull
  public final TextView doubtRemovalAction;

  @NonNull
  public final ImageView doubtRemovalIcon;

  @NonNull
  public final TextView doubtRemovalCardNumber;

  @NonNull
  public final TextView doubtRemovalCardHolder;

  @NonNull
  public final TextView doubtRemovalCardLabel;

  @NonNull
  public final MaterialCardView doubtRemovalCard;

  @NonNull
  public final ImageView doubtRemovalCardIcon;

  @NonNull
  public final InfoBox doubtRemovalInfoBox;

  /**
   * Also a plain View, under the same rule as doubtRemovalChoice.
   */
  @NonNull
  public final View doubtRemovalLater;

  @NonNull
  public final ContentLoadingProgressBar loader;

  @NonNull
  public final TextView titleDoubtRemoval;

  /**
   * Private, so only bind creates instances, and only after all fourteen views have been found.
   */
  private CardDoubtRemovalActivityBinding(@NonNull LinearLayout rootView, @NonNull View doubtRemovalChoice, @NonNull NestedScrollView scrollView, @NonNull TextView descriptionDoubtRemoval, @NonNull TextView doubtRemovalAction, @NonNull ImageView doubtRemovalIcon, @NonNull TextView doubtRemovalCardNumber, @NonNull TextView doubtRemovalCardHolder, @NonNull TextView doubtRemovalCardLabel, @NonNull MaterialCardView doubtRemovalCard, @NonNull ImageView doubtRemovalCardIcon, @NonNull InfoBox doubtRemovalInfoBox, @NonNull View doubtRemovalLater, @NonNull ContentLoadingProgressBar loader, @NonNull TextView titleDoubtRemoval) {
    this.rootView = rootView;
    this.doubtRemovalChoice = doubtRemovalChoice;
    this.scrollView = scrollView;
    this.descriptionDoubtRemoval = descriptionDoubtRemoval;
    this.doubtRemovalAction = doubtRemovalAction;
    this.doubtRemovalIcon = doubtRemovalIcon;
    this.doubtRemovalCardNumber = doubtRemovalCardNumber;
    this.doubtRemovalCardHolder = doubtRemovalCardHolder;
    this.doubtRemovalCardLabel = doubtRemovalCardLabel;
    this.doubtRemovalCard = doubtRemovalCard;
    this.doubtRemovalCardIcon = doubtRemovalCardIcon;
    this.doubtRemovalInfoBox = doubtRemovalInfoBox;
    this.doubtRemovalLater = doubtRemovalLater;
    this.loader = loader;
    this.titleDoubtRemoval = titleDoubtRemoval;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardDoubtRemovalActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardDoubtRemovalActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attaching, so the inflater returns the layout's own
    // root and not parent. A given parent still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.card_doubt_removal_activity, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardDoubtRemovalActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump past the constructor call straight to the
    // error path. id always holds the ID of the lookup that failed.
    missingId: {
      id = R.id.doubtRemovalChoice;
      View doubtRemovalChoice = ViewBindings.findChildViewById(rootView, id);
      if (doubtRemovalChoice == null) {
        break missingId;
      }

      // Lookups go in this fixed order, so when several views are missing only the first is
      // reported. For example, a missing scrollView with doubtRemovalChoice present ends the block
      // with id set to R.id.scrollView.
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.descriptionDoubtRemoval;
      TextView descriptionDoubtRemoval = ViewBindings.findChildViewById(rootView, id);
      if (descriptionDoubtRemoval == null) {
        break missingId;
      }

      id = R.id.doubtRemovalAction;
      TextView doubtRemovalAction = ViewBindings.findChildViewById(rootView, id);
      if (doubtRemovalAction == null) {
        break missingId;
      }

      id = R.id.doubtRemovalIcon;
      ImageView doubtRemovalIcon = ViewBindings.findChildViewById(rootView, id);
      if (doubtRemovalIcon == null) {
        break missingId;
      }

      id = R.id.doubtRemovalCardNumber;
      TextView doubtRemovalCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (doubtRemovalCardNumber == null) {
        break missingId;
      }

      id = R.id.doubtRemovalCardHolder;
      TextView doubtRemovalCardHolder = ViewBindings.findChildViewById(rootView, id);
      if (doubtRemovalCardHolder == null) {
        break missingId;
      }

      id = R.id.doubtRemovalCardLabel;
      TextView doubtRemovalCardLabel = ViewBindings.findChildViewById(rootView, id);
      if (doubtRemovalCardLabel == null) {
        break missingId;
      }

      id = R.id.doubtRemovalCard;
      MaterialCardView doubtRemovalCard = ViewBindings.findChildViewById(rootView, id);
      if (doubtRemovalCard == null) {
        break missingId;
      }

      id = R.id.doubtRemovalCardIcon;
      ImageView doubtRemovalCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (doubtRemovalCardIcon == null) {
        break missingId;
      }

      id = R.id.doubtRemovalInfoBox;
      InfoBox doubtRemovalInfoBox = ViewBindings.findChildViewById(rootView, id);
      if (doubtRemovalInfoBox == null) {
        break missingId;
      }

      id = R.id.doubtRemovalLater;
      View doubtRemovalLater = ViewBindings.findChildViewById(rootView, id);
      if (doubtRemovalLater == null) {
        break missingId;
      }

      id = R.id.loader;
      ContentLoadingProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.titleDoubtRemoval;
      TextView titleDoubtRemoval = ViewBindings.findChildViewById(rootView, id);
      if (titleDoubtRemoval == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new CardDoubtRemovalActivityBinding((LinearLayout) rootView, doubtRemovalChoice, scrollView, descriptionDoubtRemoval, doubtRemovalAction, doubtRemovalIcon, doubtRemovalCardNumber, doubtRemovalCardHolder, doubtRemovalCardLabel, doubtRemovalCard, doubtRemovalCardIcon, doubtRemovalInfoBox, doubtRemovalLater, loader, titleDoubtRemoval);
    }
    // The ID is turned into its resource name so the exception message shows a readable name
    // instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
