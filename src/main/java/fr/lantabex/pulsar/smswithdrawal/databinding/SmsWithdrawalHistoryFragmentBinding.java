/*
 * Binds the history screen layout: a loader, a RecyclerView list and a view under the id
 * historyNoSmsWithdrawal, all under a LinearLayout root. bind checks the three in that order and
 * throws, naming the first one that is absent, so a returned binding holds all three.
 */
package fr.lantabex.pulsar.smswithdrawal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.smswithdrawal.R;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;

public final class SmsWithdrawalHistoryFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar loader;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Kept as a plain View, so the layout may use any view type under this id without a cast failing
   * here.
   */
  @NonNull
  public final View historyNoSmsWithdrawal;

  private SmsWithdrawalHistoryFragmentBinding(@NonNull LinearLayout rootView, @NonNull ContentLoadingProgressBar loader, @NonNull RecyclerView recyclerView, @NonNull View historyNoSmsWithdrawal) {
    this.rootView = rootView;
    this.loader = loader;
    this.recyclerView = recyclerView;
    this.historyNoSmsWithdrawal = historyNoSmsWithdrawal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsWithdrawalHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmsWithdrawalHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and then added by hand, so bind receives the inflated view
    // rather than parent.
    View root = inflater.inflate(R.layout.sms_withdrawal_history_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmsWithdrawalHistoryFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loader;
      // findChildViewById searches only the root's descendants, never the root itself. The
      // assignment casts the result, so a view of another type under this id throws
      // ClassCastException instead of breaking to the missing-view message.
      ContentLoadingProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.historyNoSmsWithdrawal;
      View historyNoSmsWithdrawal = ViewBindings.findChildViewById(rootView, id);
      if (historyNoSmsWithdrawal == null) {
        break missingId;
      }

      return new SmsWithdrawalHistoryFragmentBinding((LinearLayout) rootView, loader, recyclerView, historyNoSmsWithdrawal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
