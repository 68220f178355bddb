/*
 * Binds the thresholds_balance_activity layout. Its LinearLayout root holds a toolbar, a loader, a
 * scrolling content area with several text views, an InfoBox, a divider, a container for temporary
 * thresholds and an increase button. One child, othersThresholds, is an included sub-layout.
 * Instead of exposing its View, bind hands it to
 * ThresholdsBalanceActivityOthersThresholdsBinding.bind and stores the nested binding, so that
 * sub-layout's title and icon are reached through this field. inflate builds the tree and defers
 * to bind, which checks all fourteen entries in declaration order and throws on the first absent
 * one.
 */
package fr.lantabex.pulsar.cards.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import fr.lantabex.pulsar.cards.R;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;
import fr.lantabex.pulsar.ui.widget.Divider;
import fr.lantabex.pulsar.ui.widget.InfoBox;

public final class ThresholdsBalanceActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ContentLoadingProgressBar thresholdsLoader;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout thresholdsContent;

  @NonNull
  public final TextView thresholdsSubtitle;

  @NonNull
  public final TextView derogatoryThresholdsInfo;

  @NonNull
  public final TextView currentDateMessage;

  @NonNull
  public final TextView withdrawalIncreaseWarning;

  @NonNull
  public final TextView withdrawalIncreaseWarningInfo;

  @NonNull
  public final InfoBox thresholdsInfoBox;

  /**
   * This is a nested binding rather than a view: its getRoot() is the included ConstraintLayout,
   * and its title and icon fields are the included views.
   */
  @NonNull
  public final ThresholdsBalanceActivityOthersThresholdsBinding othersThresholds;

  @NonNull
  public final Divider dividerOthersThresholds;

  @NonNull
  public final LinearLayout thresholdsTemporaryContainer;

  @NonNull
  public final MaterialButton thresholdsIncreaseButton;

  private ThresholdsBalanceActivityBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull ContentLoadingProgressBar thresholdsLoader, @NonNull NestedScrollView scrollView, @NonNull LinearLayout thresholdsContent, @NonNull TextView thresholdsSubtitle, @NonNull TextView derogatoryThresholdsInfo, @NonNull TextView currentDateMessage, @NonNull TextView withdrawalIncreaseWarning, @NonNull TextView withdrawalIncreaseWarningInfo, @NonNull InfoBox thresholdsInfoBox, @NonNull ThresholdsBalanceActivityOthersThresholdsBinding othersThresholds, @NonNull Divider dividerOthersThresholds, @NonNull LinearLayout thresholdsTemporaryContainer, @NonNull MaterialButton thresholdsIncreaseButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.thresholdsLoader = thresholdsLoader;
    this.scrollView = scrollView;
    this.thresholdsContent = thresholdsContent;
    this.thresholdsSubtitle = thresholdsSubtitle;
    this.derogatoryThresholdsInfo = derogatoryThresholdsInfo;
    this.currentDateMessage = currentDateMessage;
    this.withdrawalIncreaseWarning = withdrawalIncreaseWarning;
    this.withdrawalIncreaseWarningInfo = withdrawalIncreaseWarningInfo;
    this.thresholdsInfoBox = thresholdsInfoBox;
    this.othersThresholds = othersThresholds;
    this.dividerOthersThresholds = dividerOthersThresholds;
    this.thresholdsTemporaryContainer = thresholdsTemporaryContainer;
    this.thresholdsIncreaseButton = thresholdsIncreaseButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThresholdsBalanceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root comes back detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThresholdsBalanceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build matching layout params. Attaching is left to
    // addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.thresholds_balance_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThresholdsBalanceActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the view that was not found. For
    // instance, if only dividerOthersThresholds is missing, the first ten lookups and the nested
    // bind succeed, and the error names dividerOthersThresholds.
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.thresholdsLoader;
      ContentLoadingProgressBar thresholdsLoader = ViewBindings.findChildViewById(rootView, id);
      if (thresholdsLoader == null) {
        break missingId;
      }
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }
      id = R.id.thresholdsContent;
      LinearLayout thresholdsContent = ViewBindings.findChildViewById(rootView, id);
      if (thresholdsContent == null) {
        break missingId;
      }
      id = R.id.thresholdsSubtitle;
      TextView thresholdsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (thresholdsSubtitle == null) {
        break missingId;
      }
      id = R.id.derogatoryThresholdsInfo;
      TextView derogatoryThresholdsInfo = ViewBindings.findChildViewById(rootView, id);
      if (derogatoryThresholdsInfo == null) {
        break missingId;
      }
      id = R.id.currentDateMessage;
      TextView currentDateMessage = ViewBindings.findChildViewById(rootView, id);
      if (currentDateMessage == null) {
        break missingId;
      }
      id = R.id.withdrawalIncreaseWarning;
      TextView withdrawalIncreaseWarning = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalIncreaseWarning == null) {
        break missingId;
      }
      id = R.id.withdrawalIncreaseWarningInfo;
      TextView withdrawalIncreaseWarningInfo = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalIncreaseWarningInfo == null) {
        break missingId;
      }
      id = R.id.thresholdsInfoBox;
      InfoBox thresholdsInfoBox = ViewBindings.findChildViewById(rootView, id);
      if (thresholdsInfoBox == null) {
        break missingId;
      }
      id = R.id.othersThresholds;
      // The include root is found as a plain View because its concrete type belongs to the
      // included layout. This null check proves only that the include root exists.
      View othersThresholdsView = ViewBindings.findChildViewById(rootView, id);
      if (othersThresholdsView == null) {
        break missingId;
      }
      // The nested bind checks title and icon itself and casts the included root to
      // ConstraintLayout. If an inner view is missing, its own NullPointerException names the
      // inner id and propagates out of this method, bypassing the message below.
      ThresholdsBalanceActivityOthersThresholdsBinding othersThresholds = ThresholdsBalanceActivityOthersThresholdsBinding.bind(othersThresholdsView);
      // id moves on only after the nested bind has succeeded, so any later failure is reported
      // with an outer id.
      id = R.id.dividerOthersThresholds;
      Divider dividerOthersThresholds = ViewBindings.findChildViewById(rootView, id);
      if (dividerOthersThresholds == null) {
        break missingId;
      }
      id = R.id.thresholdsTemporaryContainer;
      LinearLayout thresholdsTemporaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (thresholdsTemporaryContainer == null) {
        break missingId;
      }
      id = R.id.thresholdsIncreaseButton;
      MaterialButton thresholdsIncreaseButton = ViewBindings.findChildViewById(rootView, id);
      if (thresholdsIncreaseButton == null) {
        break missingId;
      }
      // All fourteen children have resolved at this point; the cast requires the layout's root to
      // be a LinearLayout.
      return new ThresholdsBalanceActivityBinding((LinearLayout) rootView, toolbar, thresholdsLoader, scrollView, thresholdsContent, thresholdsSubtitle, derogatoryThresholdsInfo, currentDateMessage, withdrawalIncreaseWarning, withdrawalIncreaseWarningInfo, thresholdsInfoBox, othersThresholds, dividerOthersThresholds, thresholdsTemporaryContainer, thresholdsIncreaseButton);
    }
    // Reached only through a break; the last id tried is turned into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
