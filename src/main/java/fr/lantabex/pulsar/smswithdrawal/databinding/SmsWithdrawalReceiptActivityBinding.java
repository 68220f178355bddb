/*
 * Binds the receipt screen: a dock, a scroll view, a button, a title text, first and second texts,
 * and a RecyclerView, all under a LinearLayout root. bind looks them up in a fixed order starting
 * with dock and throws with the resource name of the first one that is absent, so every field of a
 * returned binding is set.
 */
package fr.lantabex.pulsar.smswithdrawal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.lantabex.pulsar.smswithdrawal.R;

public final class SmsWithdrawalReceiptActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * dock, scrollView and recyclerView are exposed as their layout types. Their nesting is not
   * checked here; bind only checks that each id exists somewhere below the root.
   */
  @NonNull
  public final LinearLayout dock;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView secondText;

  private SmsWithdrawalReceiptActivityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dock, @NonNull NestedScrollView scrollView, @NonNull MaterialButton button, @NonNull TextView firstText, @NonNull TextView titleText, @NonNull RecyclerView recyclerView, @NonNull TextView secondText) {
    this.rootView = rootView;
    this.dock = dock;
    this.scrollView = scrollView;
    this.button = button;
    this.firstText = firstText;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsWithdrawalReceiptActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmsWithdrawalReceiptActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the root itself. Attaching afterwards is optional and is only
    // valid with a non-null parent.
    View root = inflater.inflate(R.layout.sms_withdrawal_receipt_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmsWithdrawalReceiptActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dock;
      // The search covers every descendant of the root, so dock or button may sit at any depth,
      // but the root itself is never matched.
      LinearLayout dock = ViewBindings.findChildViewById(rootView, id);
      if (dock == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.button;
      // The cast on assignment checks for MaterialButton. A plain Button under this id would throw
      // ClassCastException here instead of producing the missing-view message.
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.firstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.secondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, which matches the lookup order.
      return new SmsWithdrawalReceiptActivityBinding((LinearLayout) rootView, dock, scrollView, button, firstText, titleText, recyclerView, secondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
