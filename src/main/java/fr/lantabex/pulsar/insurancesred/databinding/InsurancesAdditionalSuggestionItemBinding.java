/*
 * Binds a suggestion item whose root is a FrameLayout holding one text view, found by R.id.label
 * and exposed as textView. bind throws if that id is absent under the root. There is no inflate
 * method, so the caller inflates the layout and passes the root.
 */
package fr.lantabex.pulsar.insurancesred.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.insurancesred.R;

public final class InsurancesAdditionalSuggestionItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView textView;

  private InsurancesAdditionalSuggestionItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InsurancesAdditionalSuggestionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // R.id.label is an id name shared with other item layouts. Here it must resolve to a
      // TextView, or the assignment fails with a ClassCastException.
      id = R.id.label;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new InsurancesAdditionalSuggestionItemBinding((FrameLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
