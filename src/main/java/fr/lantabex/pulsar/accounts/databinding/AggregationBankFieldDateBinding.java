/*
 * Gives typed access to the views of the layout R.layout.aggregation_bank_field_date. Both inflate
 * methods build that layout and hand its root to bind. bind looks up the TextInputLayout and its
 * TextInputEditText by id and keeps them with the root.
 */
package fr.lantabex.pulsar.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.lantabex.pulsar.accounts.R;

public final class AggregationBankFieldDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout layout;

  @NonNull
  public final TextInputEditText text;

  /**
   * Private, so instances come only from bind, which finds every view first.
   */
  private AggregationBankFieldDateBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout layout,
      @NonNull TextInputEditText text) {
    this.rootView = rootView;
    this.layout = layout;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AggregationBankFieldDateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout parameters from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AggregationBankFieldDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout parameters and the attach
    // below happens only when asked for.
    View root = inflater.inflate(R.layout.aggregation_bank_field_date, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AggregationBankFieldDateBinding bind(@NonNull View rootView) {
    // Java callers can still pass null despite @NonNull, so the check fails early with a clear
    // message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast needs the layout's root to be a LinearLayout. The two children are found by their
    // ids anywhere below it.
    return new AggregationBankFieldDateBinding((LinearLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.layout), ViewBindings.findChildViewById(rootView, R.id.text));
  }
}
