/*
 * Binds one section row of the history list: three type labels and two text views inside a
 * LinearLayout root. bind looks them up in a fixed order and stops at the first one that is
 * absent, throwing with its resource name. A binding therefore exists only when all five views are
 * found.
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

public final class SmsWithdrawalHistorySectionItemviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This class only holds the three label views and sets no text or visibility on any of them, so
   * they start out as the layout declares them.
   */
  @NonNull
  public final TextView smsWithdrawalHistoryCanceledTypeLabel;

  @NonNull
  public final TextView smsWithdrawalHistoryValidatedTypeLabel;

  @NonNull
  public final TextView smsWithdrawalHistoryExpiredTypeLabel;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView firstText;

  private SmsWithdrawalHistorySectionItemviewBinding(@NonNull LinearLayout rootView, @NonNull TextView smsWithdrawalHistoryCanceledTypeLabel, @NonNull TextView smsWithdrawalHistoryValidatedTypeLabel, @NonNull TextView smsWithdrawalHistoryExpiredTypeLabel, @NonNull TextView thirdText, @NonNull TextView firstText) {
    this.rootView = rootView;
    this.smsWithdrawalHistoryCanceledTypeLabel = smsWithdrawalHistoryCanceledTypeLabel;
    this.smsWithdrawalHistoryValidatedTypeLabel = smsWithdrawalHistoryValidatedTypeLabel;
    this.smsWithdrawalHistoryExpiredTypeLabel = smsWithdrawalHistoryExpiredTypeLabel;
    this.thirdText = thirdText;
    this.firstText = firstText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsWithdrawalHistorySectionItemviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, the parent only supplies layout params and the row stays detached,
   * which is the form a RecyclerView adapter must return from onCreateViewHolder. With true, the
   * row is added to parent right away.
   */
  @NonNull
  public static SmsWithdrawalHistorySectionItemviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sms_withdrawal_history_section_itemview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmsWithdrawalHistorySectionItemviewBinding bind(@NonNull View rootView) {
    int id;
    // Example: if smsWithdrawalHistoryExpiredTypeLabel is missing, the two labels before it are
    // found, id keeps that label's value, and the throw below names it. thirdText and firstText
    // are then never searched.
    missingId: {
      id = R.id.smsWithdrawalHistoryCanceledTypeLabel;
      TextView smsWithdrawalHistoryCanceledTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (smsWithdrawalHistoryCanceledTypeLabel == null) {
        break missingId;
      }

      id = R.id.smsWithdrawalHistoryValidatedTypeLabel;
      TextView smsWithdrawalHistoryValidatedTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (smsWithdrawalHistoryValidatedTypeLabel == null) {
        break missingId;
      }

      id = R.id.smsWithdrawalHistoryExpiredTypeLabel;
      TextView smsWithdrawalHistoryExpiredTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (smsWithdrawalHistoryExpiredTypeLabel == null) {
        break missingId;
      }

      id = R.id.thirdText;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.firstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      // All five lookups have passed at this point, so every field the constructor sets is
      // non-null, which matches the @NonNull annotations.
      return new SmsWithdrawalHistorySectionItemviewBinding((LinearLayout) rootView, smsWithdrawalHistoryCanceledTypeLabel, smsWithdrawalHistoryValidatedTypeLabel, smsWithdrawalHistoryExpiredTypeLabel, thirdText, firstText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
