package fr.lantabex.pulsar.cards.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.lantabex.pulsar.cards.R;

public final class ThresholdsBalanceActivityOthersThresholdsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ThresholdsBalanceActivityOthersThresholdsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThresholdsBalanceActivityOthersThresholdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThresholdsBalanceActivityOthersThresholdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.thresholds_balance_activity_others_thresholds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThresholdsBalanceActivityOthersThresholdsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ThresholdsBalanceActivityOthersThresholdsBinding((LinearLayout) rootView);
  }
}
