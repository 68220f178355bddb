/*
 * Holds typed references to fifteen views of the layout mock_secur_pass_settings_activity so that
 * callers look each one up only once. Both inflate methods build the view tree and hand its root
 * to bind, where all the lookups happen; bind can also be used alone on a tree inflated elsewhere.
 * The fields are final and set only by the private constructor, so a binding exists only when
 * every view was found, and the root must be a LinearLayout.
 */
package fr.lantabex.pulsar.securpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import fr.lantabex.pulsar.securpass.R;
import fr.lantabex.pulsar.ui.widget.SafeSwitch;

public final class MockSecurPassSettingsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SafeSwitch eligibleSwitch;

  @NonNull
  public final SafeSwitch hasCardSwitch;

  @NonNull
  public final SafeSwitch hasPhoneNumberSwitch;

  @NonNull
  public final RadioButton radioBtnUnknown;

  @NonNull
  public final RadioButton radioBtnNoEnrolment;

  @NonNull
  public final RadioButton radioBtnTiedDevice;

  @NonNull
  public final RadioButton radioBtnTiedTopDevice;

  @NonNull
  public final RadioButton radioBtnEnrolmentInProcess;

  @NonNull
  public final RadioButton radioBtnBlocked;

  @NonNull
  public final RadioButton radioBtnTempBlocked;

  /**
   * Typed as SafeSwitch despite the radioBtn prefix of its name; bind assigns the lookup to a
   * SafeSwitch variable, so a view of another class under this ID throws ClassCastException there.
   */
  @NonNull
  public final SafeSwitch radioBtnUndefined;

  @NonNull
  public final SafeSwitch usageSwitch;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final MaterialButton btnValidate;

  @NonNull
  public final TextInputEditText transactionTypeEdit;

  private MockSecurPassSettingsActivityBinding(@NonNull LinearLayout rootView, @NonNull SafeSwitch eligibleSwitch, @NonNull SafeSwitch hasCardSwitch, @NonNull SafeSwitch hasPhoneNumberSwitch, @NonNull RadioButton radioBtnUnknown, @NonNull RadioButton radioBtnNoEnrolment, @NonNull RadioButton radioBtnTiedDevice, @NonNull RadioButton radioBtnTiedTopDevice, @NonNull RadioButton radioBtnEnrolmentInProcess, @NonNull RadioButton radioBtnBlocked, @NonNull RadioButton radioBtnTempBlocked, @NonNull SafeSwitch radioBtnUndefined, @NonNull SafeSwitch usageSwitch, @NonNull RadioGroup radioGroup, @NonNull MaterialButton btnValidate, @NonNull TextInputEditText transactionTypeEdit) {
    this.rootView = rootView;
    this.eligibleSwitch = eligibleSwitch;
    this.hasCardSwitch = hasCardSwitch;
    this.hasPhoneNumberSwitch = hasPhoneNumberSwitch;
    this.radioBtnUnknown = radioBtnUnknown;
    this.radioBtnNoEnrolment = radioBtnNoEnrolment;
    this.radioBtnTiedDevice = radioBtnTiedDevice;
    this.radioBtnTiedTopDevice = radioBtnTiedTopDevice;
    this.radioBtnEnrolmentInProcess = radioBtnEnrolmentInProcess;
    this.radioBtnBlocked = radioBtnBlocked;
    this.radioBtnTempBlocked = radioBtnTempBlocked;
    this.radioBtnUndefined = radioBtnUndefined;
    this.usageSwitch = usageSwitch;
    this.radioGroup = radioGroup;
    this.btnValidate = btnValidate;
    this.transactionTypeEdit = transactionTypeEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout parameters from the XML are not resolved against any
   * container and nothing is attached.
   */
  @NonNull
  public static MockSecurPassSettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is then called on it.
   */
  @NonNull
  public static MockSecurPassSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater make layout parameters that suit parent, while
    // attaching is done by hand on the next lines.
    View root = inflater.inflate(R.layout.mock_secur_pass_settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the views up in a fixed order, and the first one not found ends the lookups and is the
   * one named in the exception.
   */
  @NonNull
  public static MockSecurPassSettingsActivityBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: break skips the return and falls through to the exception code, with id still
    // holding the failed lookup's ID. Example: if hasCardSwitch is absent, eligibleSwitch is
    // found, id stays R.id.hasCardSwitch and the message names that resource.
    missingId: {
      id = R.id.eligibleSwitch;
      // findChildViewById searches the views below the root, and the result is cast to the
      // declared type on assignment.
      SafeSwitch eligibleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (eligibleSwitch == null) {
        break missingId;
      }

      id = R.id.hasCardSwitch;
      SafeSwitch hasCardSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hasCardSwitch == null) {
        break missingId;
      }

      id = R.id.hasPhoneNumberSwitch;
      SafeSwitch hasPhoneNumberSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hasPhoneNumberSwitch == null) {
        break missingId;
      }

      id = R.id.radioBtn_unknown;
      RadioButton radioBtnUnknown = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnUnknown == null) {
        break missingId;
      }

      id = R.id.radioBtn_no_enrolment;
      RadioButton radioBtnNoEnrolment = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnNoEnrolment == null) {
        break missingId;
      }

      id = R.id.radioBtn_tied_device;
      RadioButton radioBtnTiedDevice = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnTiedDevice == null) {
        break missingId;
      }

      id = R.id.radioBtn_tied_top_device;
      RadioButton radioBtnTiedTopDevice = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnTiedTopDevice == null) {
        break missingId;
      }

      id = R.id.radioBtn_enrolment_in_process;
      RadioButton radioBtnEnrolmentInProcess = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnEnrolmentInProcess == null) {
        break missingId;
      }

      id = R.id.radioBtn_blocked;
      RadioButton radioBtnBlocked = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnBlocked == null) {
        break missingId;
      }

      id = R.id.radioBtn_temp_blocked;
      RadioButton radioBtnTempBlocked = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnTempBlocked == null) {
        break missingId;
      }

      id = R.id.radioBtnUndefined;
      SafeSwitch radioBtnUndefined = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnUndefined == null) {
        break missingId;
      }

      id = R.id.usageSwitch;
      SafeSwitch usageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (usageSwitch == null) {
        break missingId;
      }

      // The group is sought after the radio buttons, so a missing button is reported before a
      // missing group.
      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.btnValidate;
      MaterialButton btnValidate = ViewBindings.findChildViewById(rootView, id);
      if (btnValidate == null) {
        break missingId;
      }

      id = R.id.transactionTypeEdit;
      TextInputEditText transactionTypeEdit = ViewBindings.findChildViewById(rootView, id);
      if (transactionTypeEdit == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout's root is not a LinearLayout, even
      // though every child view was found.
      return new MockSecurPassSettingsActivityBinding((LinearLayout) rootView, eligibleSwitch, hasCardSwitch, hasPhoneNumberSwitch, radioBtnUnknown, radioBtnNoEnrolment, radioBtnTiedDevice, radioBtnTiedTopDevice, radioBtnEnrolmentInProcess, radioBtnBlocked, radioBtnTempBlocked, radioBtnUndefined, usageSwitch, radioGroup, btnValidate, transactionTypeEdit);
    }
    // getResourceName gives the ID's full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so callers relying on @NonNull never receive a partial
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
