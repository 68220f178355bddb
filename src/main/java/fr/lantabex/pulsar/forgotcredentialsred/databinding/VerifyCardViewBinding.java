/*
 * Binds the card entry view's layout: a LinearLayout root holding the cardRoot group, the
 * cursorView row and a hint text. inflate builds the tree and defers to bind. bind finds the three
 * views in order under the root and throws on the first one missing, so the binding holds only
 * non-null views.
 */
package fr.lantabex.pulsar.forgotcredentialsred.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.forgotcredentialsred.R;

public final class VerifyCardViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * cardRoot is typed only as ViewGroup, so any container class in the layout satisfies it.
   */
  @NonNull
  public final ViewGroup cardRoot;

  @NonNull
  public final LinearLayout cursorView;

  @NonNull
  public final TextView hintTextView;

  private VerifyCardViewBinding(@NonNull LinearLayout rootView, @NonNull ViewGroup cardRoot, @NonNull LinearLayout cursorView, @NonNull TextView hintTextView) {
    this.rootView = rootView;
    this.cardRoot = cardRoot;
    this.cursorView = cursorView;
    this.hintTextView = hintTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifyCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifyCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent; the inflater itself never attaches here.
    View root = inflater.inflate(R.layout.verify_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifyCardViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches only below rootView, so cardRoot must be a descendant and not
      // the root itself.
      id = R.id.cardRoot;
      ViewGroup cardRoot = ViewBindings.findChildViewById(rootView, id);
      if (cardRoot == null) {
        break missingId;
      }

      id = R.id.cursorView;
      LinearLayout cursorView = ViewBindings.findChildViewById(rootView, id);
      if (cursorView == null) {
        break missingId;
      }

      id = R.id.hintTextView;
      TextView hintTextView = ViewBindings.findChildViewById(rootView, id);
      if (hintTextView == null) {
        break missingId;
      }

      return new VerifyCardViewBinding((LinearLayout) rootView, cardRoot, cursorView, hintTextView);
    }
    // id still holds the failed lookup's id when the block is left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
