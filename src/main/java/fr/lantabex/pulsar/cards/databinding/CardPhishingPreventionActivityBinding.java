/*
 * Binds the card_phishing_prevention_activity layout, a LinearLayout root with two text views, a
 * dock LinearLayout, a NestedScrollView, a validate MaterialButton and a CheckBox. Both inflate
 * overloads produce the tree and route it through bind, which resolves the six children in
 * declaration order before the private constructor runs. If any id is absent, bind stops there and
 * throws NullPointerException naming that id, so it never returns a binding with a missing view.
 */
package fr.lantabex.pulsar.cards.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.lantabex.pulsar.cards.R;

public final class CardPhishingPreventionActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final LinearLayout dock;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialButton validateButton;

  @NonNull
  public final CheckBox dontShowAgainCheckbox;

  private CardPhishingPreventionActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView firstText, @NonNull TextView secondText, @NonNull LinearLayout dock, @NonNull NestedScrollView scrollView, @NonNull MaterialButton validateButton, @NonNull CheckBox dontShowAgainCheckbox) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.dock = dock;
    this.scrollView = scrollView;
    this.validateButton = validateButton;
    this.dontShowAgainCheckbox = dontShowAgainCheckbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPhishingPreventionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardPhishingPreventionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that
    // parent. addView then attaches only on request and fails if parent is null.
    View root = inflater.inflate(R.layout.card_phishing_prevention_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPhishingPreventionActivityBinding bind(@NonNull View rootView) {
    int id;
    // Every step writes id before its lookup, so a break carries the failing id to the message
    // below. For example, a layout without dontShowAgainCheckbox fails after five successful
    // lookups and names that checkbox's id.
    missingId: {
      id = R.id.firstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.secondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.dock;
      LinearLayout dock = ViewBindings.findChildViewById(rootView, id);
      if (dock == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.validateButton;
      MaterialButton validateButton = ViewBindings.findChildViewById(rootView, id);
      if (validateButton == null) {
        break missingId;
      }

      id = R.id.dontShowAgainCheckbox;
      CheckBox dontShowAgainCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (dontShowAgainCheckbox == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new CardPhishingPreventionActivityBinding((LinearLayout) rootView, firstText, secondText, dock, scrollView, validateButton, dontShowAgainCheckbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
