/*
 * Binds the history detail layout: a nested account item binding, four title-with-value rows and a
 * text view. bind first finds the account item's root view and binds that subtree with its own
 * binding class, then looks up the rest. Any view that is absent ends the lookup and throws an
 * exception carrying that view's resource name.
 */
package fr.lantabex.pulsar.smswithdrawal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.smswithdrawal.R;
import fr.lantabex.pulsar.ui.widget.ItemTitleWithValue;

public final class SmsWithdrawalHistoryDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a view but the binding of the included account item layout; its views are reached through
   * this object.
   */
  @NonNull
  public final SmsWithdrawalAccountItemBinding accountItem;

  @NonNull
  public final ItemTitleWithValue fourthItem;

  @NonNull
  public final ItemTitleWithValue secondItem;

  @NonNull
  public final ItemTitleWithValue firstItem;

  @NonNull
  public final ItemTitleWithValue thirdItem;

  @NonNull
  public final TextView textView;

  private SmsWithdrawalHistoryDetailBinding(@NonNull LinearLayout rootView, @NonNull SmsWithdrawalAccountItemBinding accountItem, @NonNull ItemTitleWithValue fourthItem, @NonNull ItemTitleWithValue secondItem, @NonNull ItemTitleWithValue firstItem, @NonNull ItemTitleWithValue thirdItem, @NonNull TextView textView) {
    this.textView = textView;
    this.rootView = rootView;
    this.accountItem = accountItem;
    this.fourthItem = fourthItem;
    this.secondItem = secondItem;
    this.firstItem = firstItem;
    this.thirdItem = thirdItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsWithdrawalHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmsWithdrawalHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so that the call returns the inflated root, which bind needs; any
    // attaching is done afterwards by addView.
    View root = inflater.inflate(R.layout.sms_withdrawal_history_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmsWithdrawalHistoryDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.accountItem;
      // Typed as a plain View, so no cast happens at this point; the nested bind below takes it as
      // the root of the included layout.
      View accountItem = ViewBindings.findChildViewById(rootView, id);
      if (accountItem == null) {
        break missingId;
      }
      // Any exception from this nested bind leaves this method at once, and the views after it are
      // not searched.
      SmsWithdrawalAccountItemBinding binding_accountItem = SmsWithdrawalAccountItemBinding.bind(accountItem);

      id = R.id.fourthItem;
      ItemTitleWithValue fourthItem = ViewBindings.findChildViewById(rootView, id);
      if (fourthItem == null) {
        break missingId;
      }

      id = R.id.secondItem;
      ItemTitleWithValue secondItem = ViewBindings.findChildViewById(rootView, id);
      if (secondItem == null) {
        break missingId;
      }

      id = R.id.firstItem;
      ItemTitleWithValue firstItem = ViewBindings.findChildViewById(rootView, id);
      if (firstItem == null) {
        break missingId;
      }

      id = R.id.thirdItem;
      ItemTitleWithValue thirdItem = ViewBindings.findChildViewById(rootView, id);
      if (thirdItem == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout, even when
      // every child is present.
      return new SmsWithdrawalHistoryDetailBinding((LinearLayout) rootView, binding_accountItem, fourthItem, secondItem, firstItem, thirdItem, textView);
    }
    // getResourceName turns the int id into its "package:type/name" form. It throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
