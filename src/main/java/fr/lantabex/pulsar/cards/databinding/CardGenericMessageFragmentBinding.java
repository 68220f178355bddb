package fr.lantabex.pulsar.cards.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.cards.R;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;

public final class CardGenericMessageFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar blockingOrderLoader;

  private CardGenericMessageFragmentBinding(@NonNull LinearLayout rootView, @NonNull ContentLoadingProgressBar blockingOrderLoader) {
    this.rootView = rootView;
    this.blockingOrderLoader = blockingOrderLoader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardGenericMessageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardGenericMessageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_generic_message_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardGenericMessageFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.blockingOrderLoader;
      ContentLoadingProgressBar blockingOrderLoader = ViewBindings.findChildViewById(rootView, id);
      if (blockingOrderLoader == null) {
        break missingId;
      }

      return new CardGenericMessageFragmentBinding((LinearLayout) rootView, blockingOrderLoader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
