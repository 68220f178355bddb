/*
 * Gives typed access to the views of the card_fraud_signal_activity_fraud_center_steps layout,
 * whose LinearLayout root holds a NumberedTextView and four TextViews. Both inflate overloads
 * build the view tree and pass it to bind. bind looks up every child by id before it calls the
 * private constructor, so each public field is set once and is never null. If the layout lacks one
 * of the ids, bind throws instead of returning a partial binding.
 */
package fr.lantabex.pulsar.cards.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.cards.R;
import fr.lantabex.pulsar.ui.widget.NumberedTextView;

public final class CardFraudSignalActivityFraudCenterStepsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberedTextView numberedStep;

  @NonNull
  public final TextView firstInstruction;

  @NonNull
  public final TextView secondInstruction;

  @NonNull
  public final TextView thirdInstruction;

  @NonNull
  public final TextView callInstruction;

  private CardFraudSignalActivityFraudCenterStepsBinding(@NonNull LinearLayout rootView, @NonNull NumberedTextView numberedStep, @NonNull TextView firstInstruction, @NonNull TextView secondInstruction, @NonNull TextView thirdInstruction, @NonNull TextView callInstruction) {
    this.rootView = rootView;
    this.numberedStep = numberedStep;
    this.firstInstruction = firstInstruction;
    this.secondInstruction = secondInstruction;
    this.thirdInstruction = thirdInstruction;
    this.callInstruction = callInstruction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardFraudSignalActivityFraudCenterStepsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root gets no parent layout params and the caller must
    // add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardFraudSignalActivityFraudCenterStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater builds layout params for it, and attaching stays
    // false here. addView below does the attaching, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.card_fraud_signal_activity_fraud_center_steps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardFraudSignalActivityFraudCenterStepsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the search, so a break leaves id on the view that was not
    // found. The message below therefore names the first absent view, checked in field order.
    missingId: {
      id = R.id.numberedStep;
      NumberedTextView numberedStep = ViewBindings.findChildViewById(rootView, id);
      if (numberedStep == null) {
        break missingId;
      }

      id = R.id.firstInstruction;
      TextView firstInstruction = ViewBindings.findChildViewById(rootView, id);
      if (firstInstruction == null) {
        break missingId;
      }

      id = R.id.secondInstruction;
      TextView secondInstruction = ViewBindings.findChildViewById(rootView, id);
      if (secondInstruction == null) {
        break missingId;
      }

      id = R.id.thirdInstruction;
      TextView thirdInstruction = ViewBindings.findChildViewById(rootView, id);
      if (thirdInstruction == null) {
        break missingId;
      }

      id = R.id.callInstruction;
      TextView callInstruction = ViewBindings.findChildViewById(rootView, id);
      if (callInstruction == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new CardFraudSignalActivityFraudCenterStepsBinding((LinearLayout) rootView, numberedStep, firstInstruction, secondInstruction, thirdInstruction, callInstruction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
