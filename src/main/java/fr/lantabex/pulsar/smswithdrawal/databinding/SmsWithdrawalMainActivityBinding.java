/*
 * Binds the main activity layout: a ViewPager2 and a TabLayout under a LinearLayout root. bind
 * finds the pager first, then the tabs, and throws naming the first one that is absent. Because
 * the root is cast, a layout with another root type fails even when both children exist.
 */
package fr.lantabex.pulsar.smswithdrawal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import fr.lantabex.pulsar.smswithdrawal.R;

public final class SmsWithdrawalMainActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 smsWithdrawalHomePager;

  @NonNull
  public final TabLayout tabLayout;

  private SmsWithdrawalMainActivityBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 smsWithdrawalHomePager, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.smsWithdrawalHomePager = smsWithdrawalHomePager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsWithdrawalMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into layout params. This
    // suits an activity content view, which setContentView sizes to match the window.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmsWithdrawalMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sms_withdrawal_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmsWithdrawalMainActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.smsWithdrawalHomePager;
      ViewPager2 smsWithdrawalHomePager = ViewBindings.findChildViewById(rootView, id);
      if (smsWithdrawalHomePager == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new SmsWithdrawalMainActivityBinding((LinearLayout) rootView, smsWithdrawalHomePager, tabLayout);
    }
    // Reached only through a break, with id still holding the resource id of the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
