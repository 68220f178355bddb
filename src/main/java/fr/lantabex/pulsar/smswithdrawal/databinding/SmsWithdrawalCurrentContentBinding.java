/*
 * Binds a content layout with a card, a scroll view, three title-with-value items, two buttons,
 * two linear layouts, a dock and one included account row, with the root also exposed as a
 * container field. Only bind builds it, usually when a parent binding finds this layout and passes
 * it in. Lookups run in a fixed order; the included row is bound through the account row binding,
 * whose own failures throw before the remaining lookups here. The first missing view anywhere ends
 * in a NullPointerException naming its id.
 */
package fr.lantabex.pulsar.smswithdrawal.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import fr.lantabex.pulsar.smswithdrawal.R;
import fr.lantabex.pulsar.ui.widget.ItemTitleWithValue;

public final class SmsWithdrawalCurrentContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ItemTitleWithValue balance;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final MaterialButton detailsButton;

  @NonNull
  public final ItemTitleWithValue limit;

  @NonNull
  public final ItemTitleWithValue available;

  @NonNull
  public final MaterialButton actionButton;

  /**
   * Nested binding for the included account row; its fields reach the row's texts and badge, and
   * its getRoot() is the view found under the include's id.
   */
  @NonNull
  public final SmsWithdrawalAccountItemBinding accountItem;

  /**
   * Same object as getRoot(), since bind casts the root itself into this field.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout smsWithdrawalCurrentWithdrawalContainer;

  @NonNull
  public final LinearLayout dock;

  private SmsWithdrawalCurrentContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView card, @NonNull ScrollView scrollView,
      @NonNull ItemTitleWithValue balance, @NonNull LinearLayout contentLayout,
      @NonNull MaterialButton detailsButton, @NonNull ItemTitleWithValue limit,
      @NonNull ItemTitleWithValue available, @NonNull MaterialButton actionButton,
      @NonNull SmsWithdrawalAccountItemBinding accountItem, @NonNull ConstraintLayout container, @NonNull LinearLayout smsWithdrawalCurrentWithdrawalContainer, @NonNull LinearLayout dock) {
    // Assignment order is free; every final field is set before the constructor returns.
    this.dock = dock;
    this.smsWithdrawalCurrentWithdrawalContainer = smsWithdrawalCurrentWithdrawalContainer;
    this.rootView = rootView;
    this.card = card;
    this.scrollView = scrollView;
    this.balance = balance;
    this.contentLayout = contentLayout;
    this.detailsButton = detailsButton;
    this.limit = limit;
    this.available = available;
    this.actionButton = actionButton;
    this.accountItem = accountItem;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be this layout's root: children are searched below it, and the root is both cast
   * to ConstraintLayout and stored as container.
   */
  @NonNull
  public static SmsWithdrawalCurrentContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is set before its lookup, so a break leaves id naming the first missing view for the
    // message below.
    missingId: {
      id = R.id.h;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.m;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.x;
      ItemTitleWithValue balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.y;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.z;
      MaterialButton detailsButton = ViewBindings.findChildViewById(rootView, id);
      if (detailsButton == null) {
        break missingId;
      }

      id = R.id.A;
      ItemTitleWithValue limit = ViewBindings.findChildViewById(rootView, id);
      if (limit == null) {
        break missingId;
      }

      id = R.id.B;
      ItemTitleWithValue available = ViewBindings.findChildViewById(rootView, id);
      if (available == null) {
        break missingId;
      }

      id = R.id.C;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.D;
      // Found as a plain View; the account row binding below turns it into typed fields.
      View accountItem = ViewBindings.findChildViewById(rootView, id);
      if (accountItem == null) {
        break missingId;
      }
      // Throws its own NullPointerException naming the inner id if the row lacks one of its five
      // views, so the lookups after this line never run in that case.
      SmsWithdrawalAccountItemBinding binding_accountItem = SmsWithdrawalAccountItemBinding.bind(accountItem);

      // Cast rather than looked up, because findChildViewById never returns the root itself; a
      // root of another type throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.smsWithdrawalCurrentWithdrawalContainer;
      LinearLayout smsWithdrawalCurrentWithdrawalContainer = ViewBindings.findChildViewById(rootView, id);
      if (smsWithdrawalCurrentWithdrawalContainer == null) {
        break missingId;
      }

      id = R.id.dock;
      LinearLayout dock = ViewBindings.findChildViewById(rootView, id);
      if (dock == null) {
        break missingId;
      }

      // Passes the root twice, as rootView and as container, together with the nested row binding.
      return new SmsWithdrawalCurrentContentBinding((ConstraintLayout) rootView, card, scrollView,
          balance, contentLayout, detailsButton, limit, available, actionButton, binding_accountItem,
          container, smsWithdrawalCurrentWithdrawalContainer, dock);
    }
    // Resource name of the failing id in this layout; ids missing inside the account row are
    // reported by that row's bind instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
