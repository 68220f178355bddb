/*
 * Binds the activity_forgot_credentials_final_screen layout to a message text, a toolbar and a
 * close button. inflate creates the tree and delegates to bind. bind finds the three children by
 * id and wraps them with the LinearLayout root. The lookups run in a fixed order, and the first
 * absent id ends them with a NullPointerException naming it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import unnamed.R;

public final class ActivityForgotCredentialsFinalScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialButton closeButton;

  private ActivityForgotCredentialsFinalScreenBinding(@NonNull LinearLayout rootView, @NonNull TextView messageText, @NonNull MaterialToolbar toolbar, @NonNull MaterialButton closeButton) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.toolbar = toolbar;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotCredentialsFinalScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotCredentialsFinalScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, then added to the parent only when attachToParent is true. In
    // that case parent must not be null.
    View root = inflater.inflate(R.layout.activity_forgot_credentials_final_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotCredentialsFinalScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // messageText is looked up first, so a layout lacking it fails here before toolbar or
      // closeButton are searched.
      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.closeButton;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The root cast fails if the layout's root is
      // not a LinearLayout.
      return new ActivityForgotCredentialsFinalScreenBinding((LinearLayout) rootView, messageText, toolbar, closeButton);
    }
    // id still holds the value that failed, so the message shows that view's resource name rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
