/*
 * Builds a typed holder for the forgot-credentials information layout, whose root is a
 * LinearLayout with a toolbar, two information sections and a button. Either inflate the layout,
 * which then calls bind, or call bind on a root that is already inflated. bind looks up each
 * required child by id and builds the holder only when all four are found, so every public field
 * of an instance is non-null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import unnamed.R;

public final class ActivityForgotCredentialsInformationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final LinearLayout lostIdentifierInformationLayout;

  @NonNull
  public final LinearLayout lostPasswordInformationLayout;

  @NonNull
  public final MaterialButton customerTypeButton;

  private ActivityForgotCredentialsInformationBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull LinearLayout lostIdentifierInformationLayout, @NonNull LinearLayout lostPasswordInformationLayout, @NonNull MaterialButton customerTypeButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.lostIdentifierInformationLayout = lostIdentifierInformationLayout;
    this.lostPasswordInformationLayout = lostPasswordInformationLayout;
    this.customerTypeButton = customerTypeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotCredentialsInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater so that parent only supplies layout parameters, then adds the
   * view itself when attachToParent is true. In that case parent must not be null.
   */
  @NonNull
  public static ActivityForgotCredentialsInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_forgot_credentials_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotCredentialsInformationBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id of the first view that was
    // missing.
    int id;
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.lostIdentifierInformationLayout;
      LinearLayout lostIdentifierInformationLayout = ViewBindings.findChildViewById(rootView, id);
      if (lostIdentifierInformationLayout == null) {
        break missingId;
      }

      id = R.id.lostPasswordInformationLayout;
      LinearLayout lostPasswordInformationLayout = ViewBindings.findChildViewById(rootView, id);
      if (lostPasswordInformationLayout == null) {
        break missingId;
      }

      id = R.id.customerTypeButton;
      MaterialButton customerTypeButton = ViewBindings.findChildViewById(rootView, id);
      if (customerTypeButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not a LinearLayout.
      return new ActivityForgotCredentialsInformationBinding((LinearLayout) rootView, toolbar, lostIdentifierInformationLayout, lostPasswordInformationLayout, customerTypeButton);
    }
    // Example: the toolbar is found but lostIdentifierInformationLayout is not, so the block exits
    // at the second check and the message names that layout's resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
