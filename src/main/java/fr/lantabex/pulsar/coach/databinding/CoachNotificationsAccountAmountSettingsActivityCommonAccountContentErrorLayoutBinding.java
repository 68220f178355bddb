/*
 * Wraps the root of the account content error layout; this binding exposes no child views of its
 * own. bind only checks that a root was given and casts it to LinearLayout, and the inflate
 * overloads inflate the layout and pass it to bind.
 */
package fr.lantabex.pulsar.coach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.lantabex.pulsar.coach.R;

public final class CoachNotificationsAccountAmountSettingsActivityCommonAccountContentErrorLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CoachNotificationsAccountAmountSettingsActivityCommonAccountContentErrorLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoachNotificationsAccountAmountSettingsActivityCommonAccountContentErrorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoachNotificationsAccountAmountSettingsActivityCommonAccountContentErrorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent to get layout parameters, and attached only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.coach_notifications_account_amount_settings_activity_common_account_content_error_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoachNotificationsAccountAmountSettingsActivityCommonAccountContentErrorLayoutBinding bind(@NonNull View rootView) {
    // With no child ids to check, a null root is the only case rejected here, with an exception
    // whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CoachNotificationsAccountAmountSettingsActivityCommonAccountContentErrorLayoutBinding((LinearLayout) rootView);
  }
}
