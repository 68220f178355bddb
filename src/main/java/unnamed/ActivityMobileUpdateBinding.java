/*
 * Binds the mobile-number update layout to a typed holder: a LinearLayout root with four
 * TextViews, two TextInputEditText fields, a CountryCodePicker and a ToasterLoadingProgressBar.
 * inflate creates the view tree and calls bind. bind looks up all eight children in a fixed order
 * and throws on the first one that is absent. A holder therefore exists only when the layout has
 * every view, and its fields never change after construction.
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

import com.google.android.material.textfield.TextInputEditText;

import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar;
import fr.lantabex.pulsar.ui.widget.country.CountryCodePicker;
import unnamed.R;

public final class ActivityMobileUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  /**
   * Declared as a TextView rather than a button, so callers handle clicks on it as a plain view.
   */
  @NonNull
  public final TextView validate;

  @NonNull
  public final TextView currentMobilePhone;

  @NonNull
  public final TextView currentMobileLabel;

  /**
   * One of two TextInputEditText fields; mobileInput is the other, and each is found under its own
   * id.
   */
  @NonNull
  public final TextInputEditText phoneEditText;

  @NonNull
  public final CountryCodePicker countryCodePicker;

  @NonNull
  public final TextInputEditText mobileInput;

  @NonNull
  public final ToasterLoadingProgressBar toaster;

  private ActivityMobileUpdateBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView validate, @NonNull TextView currentMobilePhone, @NonNull TextView currentMobileLabel, @NonNull TextInputEditText phoneEditText, @NonNull CountryCodePicker countryCodePicker, @NonNull TextInputEditText mobileInput, @NonNull ToasterLoadingProgressBar toaster) {
    this.rootView = rootView;
    this.title = title;
    this.validate = validate;
    this.currentMobilePhone = currentMobilePhone;
    this.currentMobileLabel = currentMobileLabel;
    this.phoneEditText = phoneEditText;
    this.countryCodePicker = countryCodePicker;
    this.mobileInput = mobileInput;
    this.toaster = toaster;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMobileUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to the inflater only for layout parameters; the view is added afterwards, and
   * only when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static ActivityMobileUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mobile_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMobileUpdateBinding bind(@NonNull View rootView) {
    // Holds the id last searched for, which is what the error path reports after a break.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.validate;
      TextView validate = ViewBindings.findChildViewById(rootView, id);
      if (validate == null) {
        break missingId;
      }

      // currentMobilePhone is resolved before currentMobileLabel, so if both are missing the
      // message names currentMobilePhone.
      id = R.id.currentMobilePhone;
      TextView currentMobilePhone = ViewBindings.findChildViewById(rootView, id);
      if (currentMobilePhone == null) {
        break missingId;
      }

      id = R.id.currentMobileLabel;
      TextView currentMobileLabel = ViewBindings.findChildViewById(rootView, id);
      if (currentMobileLabel == null) {
        break missingId;
      }

      id = R.id.phoneEditText;
      TextInputEditText phoneEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneEditText == null) {
        break missingId;
      }

      // Resolved after phoneEditText and before mobileInput, so it sits between the two text
      // inputs in the failure order.
      id = R.id.countryCodePicker;
      CountryCodePicker countryCodePicker = ViewBindings.findChildViewById(rootView, id);
      if (countryCodePicker == null) {
        break missingId;
      }

      id = R.id.mobileInput;
      TextInputEditText mobileInput = ViewBindings.findChildViewById(rootView, id);
      if (mobileInput == null) {
        break missingId;
      }

      // Final lookup: if only the toaster is missing, all seven earlier checks pass and the
      // message names toaster.
      id = R.id.toaster;
      ToasterLoadingProgressBar toaster = ViewBindings.findChildViewById(rootView, id);
      if (toaster == null) {
        break missingId;
      }

      // Reached only with all eight children found; throws ClassCastException when the root is not
      // a LinearLayout.
      return new ActivityMobileUpdateBinding((LinearLayout) rootView, title, validate, currentMobilePhone, currentMobileLabel, phoneEditText, countryCodePicker, mobileInput, toaster);
    }
    // The resource name replaces the raw integer id in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
