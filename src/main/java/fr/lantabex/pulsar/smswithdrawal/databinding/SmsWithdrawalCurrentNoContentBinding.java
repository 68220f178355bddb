/*
 * Ties the views of layout sms_withdrawal_current_no_content to typed fields. inflate builds the
 * layout and hands its root to bind, which looks up each child by id and returns a binding only if
 * all five are found. A root that lacks any of them ends in a NullPointerException naming that id.
 */
package fr.lantabex.pulsar.smswithdrawal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import android.widget.ScrollView;
import com.google.android.material.button.MaterialButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.smswithdrawal.R;

public final class SmsWithdrawalCurrentNoContentBinding implements ViewBinding {
  /**
   * Kept private; callers reach the root through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dock;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout smsWithdrawalNoCurrentWithdrawalContainer;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final MaterialButton smsWithdrawalForgottenSecretCodeButton;

  /**
   * Takes views that have already been found; bind is the only caller, after checking each one.
   */
  private SmsWithdrawalCurrentNoContentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dock, @NonNull ScrollView scrollView, @NonNull LinearLayout smsWithdrawalNoCurrentWithdrawalContainer, @NonNull MaterialButton button, @NonNull MaterialButton smsWithdrawalForgottenSecretCodeButton) {
    this.smsWithdrawalForgottenSecretCodeButton = smsWithdrawalForgottenSecretCodeButton;
    this.button = button;
    this.smsWithdrawalNoCurrentWithdrawalContainer = smsWithdrawalNoCurrentWithdrawalContainer;
    this.scrollView = scrollView;
    this.dock = dock;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsWithdrawalCurrentNoContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not fitted to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmsWithdrawalCurrentNoContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root afterwards, so bind always receives the layout's own
    // root. parent must not be null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.sms_withdrawal_current_no_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmsWithdrawalCurrentNoContentBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the message after the block names the first one missing.
    int id;
    // Each break leaves this labeled block and falls through to the throw below; finding all the
    // views returns from inside it.
    missingId: {
      id = R.id.dock;
      LinearLayout dock = ViewBindings.findChildViewById(rootView, id);
      if (dock == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.smsWithdrawalNoCurrentWithdrawalContainer;
      LinearLayout smsWithdrawalNoCurrentWithdrawalContainer = ViewBindings.findChildViewById(rootView, id);
      if (smsWithdrawalNoCurrentWithdrawalContainer == null) {
        break missingId;
      }

      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.smsWithdrawalForgottenSecretCodeButton;
      MaterialButton smsWithdrawalForgottenSecretCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (smsWithdrawalForgottenSecretCodeButton == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new SmsWithdrawalCurrentNoContentBinding((LinearLayout) rootView, dock, scrollView, smsWithdrawalNoCurrentWithdrawalContainer, button, smsWithdrawalForgottenSecretCodeButton);
    }
    // getResourceName gives the id's full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
