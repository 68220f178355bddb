/*
 * Binds the thresholds_balance_activity_others_thresholds layout, a ConstraintLayout root with a
 * title TextView and an icon ImageView. It is either inflated on its own through inflate or bound
 * inside ThresholdsBalanceActivityBinding.bind, which passes the included root view straight to
 * bind here.
 */
package fr.lantabex.pulsar.cards.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import fr.lantabex.pulsar.cards.R;

public final class ThresholdsBalanceActivityOthersThresholdsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView icon;

  private ThresholdsBalanceActivityOthersThresholdsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.title = title;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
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
    int id;
    // Only the two children are resolved, and the search stays under this root. Views with the
    // same ids elsewhere in an enclosing layout are therefore not picked up.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      // The root must be a ConstraintLayout or this cast throws, both when the layout is inflated
      // here and when it is bound from the enclosing layout.
      return new ThresholdsBalanceActivityOthersThresholdsBinding((ConstraintLayout) rootView, title, icon);
    }
    // When title or icon is missing, the message names that id. When bind is called from the
    // enclosing binding, this exception escapes from it unchanged.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
