/*
 * Binds the card_manage_activity layout, which exposes no child views: the binding carries only
 * its LinearLayout root, built by inflate and wrapped by bind.
 */
package fr.lantabex.pulsar.cards.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.lantabex.pulsar.cards.R;

public final class CardManageActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CardManageActivityBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardManageActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardManageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_manage_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardManageActivityBinding bind(@NonNull View rootView) {
    // With no child ids to resolve, this null check is the only validation of the root. A null
    // view throws NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a LinearLayout, otherwise the cast throws ClassCastException.
    return new CardManageActivityBinding((LinearLayout) rootView);
  }
}
