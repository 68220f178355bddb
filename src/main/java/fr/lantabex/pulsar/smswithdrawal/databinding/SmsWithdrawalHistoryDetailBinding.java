package fr.lantabex.pulsar.smswithdrawal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.smswithdrawal.R;
import fr.lantabex.pulsar.ui.widget.ItemTitleWithValue;

public final class SmsWithdrawalHistoryDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View accountItem;

  @NonNull
  public final ItemTitleWithValue fourthItem;

  @NonNull
  public final ItemTitleWithValue secondItem;

  @NonNull
  public final ItemTitleWithValue firstItem;

  @NonNull
  public final ItemTitleWithValue thirdItem;

  private SmsWithdrawalHistoryDetailBinding(@NonNull LinearLayout rootView, @NonNull View accountItem, @NonNull ItemTitleWithValue fourthItem, @NonNull ItemTitleWithValue secondItem, @NonNull ItemTitleWithValue firstItem, @NonNull ItemTitleWithValue thirdItem) {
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
      View accountItem = ViewBindings.findChildViewById(rootView, id);
      if (accountItem == null) {
        break missingId;
      }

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

      return new SmsWithdrawalHistoryDetailBinding((LinearLayout) rootView, accountItem, fourthItem, secondItem, firstItem, thirdItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
