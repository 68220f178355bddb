/*
 * Binds the password-verification layout to a typed holder: a LinearLayout root with a password
 * TextInputLayout and its edit text, a GridLayout, a confirm button and a loader. inflate builds
 * the tree and calls bind, which looks up the five children in declaration order. It throws at the
 * first absent id, so every field of a returned holder is set.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;

import unnamed.R;

public final class ActivityLostIdentifierPasswordVerifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextInputEditText passwordText;

  /**
   * Typed as android.widget.GridLayout, so the layout must use that class for this id, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final GridLayout virtualPasswordKeyBoard;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final ContentLoadingProgressBar loader;

  private ActivityLostIdentifierPasswordVerifyBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout passwordLayout, @NonNull TextInputEditText passwordText, @NonNull GridLayout virtualPasswordKeyBoard, @NonNull MaterialButton confirmButton, @NonNull ContentLoadingProgressBar loader) {
    this.rootView = rootView;
    this.passwordLayout = passwordLayout;
    this.passwordText = passwordText;
    this.virtualPasswordKeyBoard = virtualPasswordKeyBoard;
    this.confirmButton = confirmButton;
    this.loader = loader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLostIdentifierPasswordVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToRoot false gives the root parent-derived layout parameters without
   * adding it. The explicit addView then requires parent to be non-null whenever attachToParent is
   * true.
   */
  @NonNull
  public static ActivityLostIdentifierPasswordVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_lost_identifier_password_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLostIdentifierPasswordVerifyBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break, it identifies the first view that was
    // not found.
    int id;
    missingId: {
      id = R.id.passwordLayout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.passwordText;
      TextInputEditText passwordText = ViewBindings.findChildViewById(rootView, id);
      if (passwordText == null) {
        break missingId;
      }

      // Resolved after the password field and its text, so it is reported only when those two
      // exist.
      id = R.id.virtualPasswordKeyBoard;
      GridLayout virtualPasswordKeyBoard = ViewBindings.findChildViewById(rootView, id);
      if (virtualPasswordKeyBoard == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // The loader is checked last. A missing loader is reported only after the four other views
      // have been found.
      id = R.id.loader;
      ContentLoadingProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a LinearLayout.
      return new ActivityLostIdentifierPasswordVerifyBinding((LinearLayout) rootView, passwordLayout, passwordText, virtualPasswordKeyBoard, confirmButton, loader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
