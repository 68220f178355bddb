/*
 * Binds a layout with an app bar, toolbar, card, loading bar, scroll view, image, title text, a
 * button, a dock and one included amount-entry layout, built by inflating it or from a view that
 * already holds it. Both inflate overloads end in bind, which looks up each child in a fixed
 * order. The included layout is found as a plain view and handed to the amount-entry binding's
 * bind, so this binding exposes a nested binding rather than a single view. Any missing view, in
 * this layout or inside the included one, ends in a NullPointerException naming its id.
 */
package fr.lantabex.pulsar.smswithdrawal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import fr.lantabex.pulsar.smswithdrawal.R;
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar;

public final class SmsWithdrawalAmountSelectionActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ToasterLoadingProgressBar progressBar;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Nested binding for the included layout; its getRoot() is the view found under the include's
   * id, and its own fields reach the input and texts inside it.
   */
  @NonNull
  public final SmsWithdrawalAmountEditTextLayoutBinding amountLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final LinearLayout dock;

  private SmsWithdrawalAmountSelectionActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull MaterialCardView card,
      @NonNull ToasterLoadingProgressBar progressBar, @NonNull ScrollView scrollView,
      @NonNull SmsWithdrawalAmountEditTextLayoutBinding amountLayout, @NonNull ImageView icon,
      @NonNull MaterialButton continueButton, @NonNull TextView titleText,
      @NonNull MaterialToolbar toolbar, @NonNull LinearLayout dock) {
    this.dock = dock;
    this.rootView = rootView;
    this.appBar = appBar;
    this.card = card;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.amountLayout = amountLayout;
    this.icon = icon;
    this.continueButton = continueButton;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsWithdrawalAmountSelectionActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmsWithdrawalAmountSelectionActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the returned view, so bind below searches the layout itself
    // and not the parent.
    View root = inflater.inflate(R.layout.c, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmsWithdrawalAmountSelectionActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before each lookup so a break leaves it naming the first view that was not
    // found.
    missingId: {
      id = R.id.e;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.h;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.j;
      ToasterLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.m;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.s;
      // Looked up as a plain View because only the included layout's root is needed here; its
      // typed children are reached by the nested bind below.
      View amountLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountLayout == null) {
        break missingId;
      }
      // The nested bind searches inside amountLayout and throws its own NullPointerException
      // naming the inner id if one is missing, before any lookup below runs; the id variable here
      // still holds the include's id but is not used in that case.
      SmsWithdrawalAmountEditTextLayoutBinding binding_amountLayout = SmsWithdrawalAmountEditTextLayoutBinding.bind(amountLayout);

      // Reached only when the included layout bound fully, so the lookups from here on run against
      // a root whose amount entry is complete.
      id = R.id.t;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.u;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.v;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.p0;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.dock;
      LinearLayout dock = ViewBindings.findChildViewById(rootView, id);
      if (dock == null) {
        break missingId;
      }

      // Stores the nested binding, not the raw included view; the cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new SmsWithdrawalAmountSelectionActivityBinding((ConstraintLayout) rootView, appBar,
          card, progressBar, scrollView, binding_amountLayout, icon, continueButton, titleText,
          toolbar, dock);
    }
    // Resource name of the failing outer id, used only after a break out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
