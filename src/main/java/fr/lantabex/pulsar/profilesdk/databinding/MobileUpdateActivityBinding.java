/*
 * View binding for the mobile_update_activity layout. inflate builds the layout without attaching
 * it, then adds it to the parent when asked. bind looks up each required child by its id and
 * builds the binding only when all of them exist. If one is missing, it throws an exception that
 * names that id. All view fields are final and set once by the private constructor.
 */
package fr.lantabex.pulsar.profilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.lantabex.pulsar.profilesdk.R;
import fr.lantabex.pulsar.ui.widget.LoadingFeedbackView;
import fr.lantabex.pulsar.ui.widget.country.CountryCodePicker;

public final class MobileUpdateActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CountryCodePicker countryCodePicker;

  @NonNull
  public final TextInputEditText mobileField;

  @NonNull
  public final MaterialButton validateButton;

  @NonNull
  public final TextInputLayout mobileInput;

  @NonNull
  public final TextView currentMobilePhone;

  @NonNull
  public final TextView title;

  @NonNull
  public final LoadingFeedbackView success;

  @NonNull
  public final View scrollView;

  @NonNull
  public final View dock;

  /**
   * Private, so the binding is created only through bind.
   */
  private MobileUpdateActivityBinding(@NonNull LinearLayout rootView, @NonNull CountryCodePicker countryCodePicker, @NonNull TextInputEditText mobileField, @NonNull MaterialButton validateButton, @NonNull TextInputLayout mobileInput, @NonNull TextView currentMobilePhone, @NonNull TextView title, @NonNull LoadingFeedbackView success, @NonNull View scrollView, @NonNull View dock) {
    this.rootView = rootView;
    this.countryCodePicker = countryCodePicker;
    this.mobileField = mobileField;
    this.validateButton = validateButton;
    this.mobileInput = mobileInput;
    this.currentMobilePhone = currentMobilePhone;
    this.title = title;
    this.success = success;
    this.scrollView = scrollView;
    this.dock = dock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileUpdateActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobileUpdateActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the call returns the inflated root rather than the parent. The
    // parent's layout params still apply to the root.
    View root = inflater.inflate(R.layout.mobile_update_activity, parent, false);
    if (attachToParent) {
      // The parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileUpdateActivityBinding bind(@NonNull View rootView) {
    // Holds the last id looked up, so the error names the child that was not found.
    int id;
    // Any missing child breaks out of this labeled block, past the return, to the error below.
    missingId: {
      id = R.id.countryCodePicker;
      // findChildViewById searches only the descendants of rootView.
      CountryCodePicker countryCodePicker = ViewBindings.findChildViewById(rootView, id);
      if (countryCodePicker == null) {
        break missingId;
      }

      id = R.id.mobileField;
      TextInputEditText mobileField = ViewBindings.findChildViewById(rootView, id);
      if (mobileField == null) {
        break missingId;
      }

      id = R.id.validateButton;
      MaterialButton validateButton = ViewBindings.findChildViewById(rootView, id);
      if (validateButton == null) {
        break missingId;
      }

      id = R.id.mobileInput;
      TextInputLayout mobileInput = ViewBindings.findChildViewById(rootView, id);
      if (mobileInput == null) {
        break missingId;
      }

      id = R.id.currentMobilePhone;
      TextView currentMobilePhone = ViewBindings.findChildViewById(rootView, id);
      if (currentMobilePhone == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.success;
      LoadingFeedbackView success = ViewBindings.findChildViewById(rootView, id);
      if (success == null) {
        break missingId;
      }

      id = R.id.scrollView;
      View scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.dock;
      View dock = ViewBindings.findChildViewById(rootView, id);
      if (dock == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new MobileUpdateActivityBinding((LinearLayout) rootView, countryCodePicker, mobileField, validateButton, mobileInput, currentMobilePhone, title, success, scrollView, dock);
    }
    // If every child except dock is found, id is still R.id.dock here, and getResourceName returns
    // its full "package:type/name" form.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view always ends in this exception, never in a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
