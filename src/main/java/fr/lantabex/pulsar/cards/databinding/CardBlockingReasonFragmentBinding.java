/*
 * Collects the four named views of the card_blocking_reason_fragment layout, including the radio
 * group and the next button, under a LinearLayout root. inflate creates the tree and passes its
 * root to bind. bind resolves every ID once and builds the binding, so the public fields only hold
 * references into that tree.
 */
package fr.lantabex.pulsar.cards.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import fr.lantabex.pulsar.cards.R;

public final class CardBlockingReasonFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RadioGroup cardBlockingReasonRadioGroup;

  @NonNull
  public final LinearLayout dock;

  @NonNull
  public final MaterialButton buttonNext;

  /**
   * Private, so instances come only from bind, after each view has been found.
   */
  private CardBlockingReasonFragmentBinding(@NonNull LinearLayout rootView, @NonNull NestedScrollView scrollView, @NonNull RadioGroup cardBlockingReasonRadioGroup, @NonNull LinearLayout dock, @NonNull MaterialButton buttonNext) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.cardBlockingReasonRadioGroup = cardBlockingReasonRadioGroup;
    this.dock = dock;
    this.buttonNext = buttonNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardBlockingReasonFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the root gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardBlockingReasonFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call so the returned root is the layout's own root,
    // not parent. A given parent still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.card_blocking_reason_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardBlockingReasonFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null, leaving id on that view's ID for the
    // message below. For example, if the radio group is absent, scrollView is found, the break
    // happens with id equal to R.id.cardBlockingReasonRadioGroup, and dock and buttonNext are
    // never searched.
    missingId: {
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }
      id = R.id.cardBlockingReasonRadioGroup;
      RadioGroup cardBlockingReasonRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (cardBlockingReasonRadioGroup == null) {
        break missingId;
      }
      id = R.id.dock;
      LinearLayout dock = ViewBindings.findChildViewById(rootView, id);
      if (dock == null) {
        break missingId;
      }
      id = R.id.buttonNext;
      MaterialButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }
      // Casting the root throws ClassCastException when the layout root is not a LinearLayout.
      return new CardBlockingReasonFragmentBinding((LinearLayout) rootView, scrollView, cardBlockingReasonRadioGroup, dock, buttonNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
