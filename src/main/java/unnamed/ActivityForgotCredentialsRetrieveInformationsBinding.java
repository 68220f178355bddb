/*
 * Holds typed references to the credential-recovery form: a LinearLayout root with a toolbar, a
 * loader, six TextInputLayout fields each with a matching TextInputEditText, and a submit button.
 * inflate creates the view tree and hands it to bind, which resolves all fifteen children in a
 * fixed order. It fails at the first missing id, so a holder exists only when the layout has every
 * one of them. Callers read and write the form only through the public fields; the holder itself
 * keeps no other state.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;

import unnamed.R;

public final class ActivityForgotCredentialsRetrieveInformationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ContentLoadingProgressBar loader;

  /**
   * Wrapper for the bank-selection input; its edit text is kept separately in bankSelectionText.
   */
  @NonNull
  public final TextInputLayout bankSelection;

  /**
   * Named to pair with bankSelection, and the same Layout/Text naming pattern runs through the
   * other five fields. The code does not check that each edit text sits inside its layout.
   */
  @NonNull
  public final TextInputEditText bankSelectionText;

  @NonNull
  public final TextInputLayout identifier;

  @NonNull
  public final TextInputEditText identifierText;

  @NonNull
  public final TextInputLayout accountNumber;

  @NonNull
  public final TextInputEditText accountNumberText;

  @NonNull
  public final TextInputLayout sirenNumber;

  @NonNull
  public final TextInputEditText sirenNumberText;

  @NonNull
  public final TextInputLayout phoneNumber;

  @NonNull
  public final TextInputEditText phoneNumberText;

  @NonNull
  public final TextInputLayout birthDate;

  @NonNull
  public final TextInputEditText birthDateText;

  /**
   * Last child resolved by bind, so it is only reported as missing when all fourteen views before
   * it were found.
   */
  @NonNull
  public final MaterialButton submitButton;

  private ActivityForgotCredentialsRetrieveInformationsBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull ContentLoadingProgressBar loader, @NonNull TextInputLayout bankSelection, @NonNull TextInputEditText bankSelectionText, @NonNull TextInputLayout identifier, @NonNull TextInputEditText identifierText, @NonNull TextInputLayout accountNumber, @NonNull TextInputEditText accountNumberText, @NonNull TextInputLayout sirenNumber, @NonNull TextInputEditText sirenNumberText, @NonNull TextInputLayout phoneNumber, @NonNull TextInputEditText phoneNumberText, @NonNull TextInputLayout birthDate, @NonNull TextInputEditText birthDateText, @NonNull MaterialButton submitButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.loader = loader;
    this.bankSelection = bankSelection;
    this.bankSelectionText = bankSelectionText;
    this.identifier = identifier;
    this.identifierText = identifierText;
    this.accountNumber = accountNumber;
    this.accountNumberText = accountNumberText;
    this.sirenNumber = sirenNumber;
    this.sirenNumberText = sirenNumberText;
    this.phoneNumber = phoneNumber;
    this.phoneNumberText = phoneNumberText;
    this.birthDate = birthDate;
    this.birthDateText = birthDateText;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotCredentialsRetrieveInformationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Gives parent to the inflater without attaching, so the root gets parent-based layout
   * parameters. The root is then added by hand only if attachToParent is set, and a null parent
   * with attachToParent set fails at addView.
   */
  @NonNull
  public static ActivityForgotCredentialsRetrieveInformationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_forgot_credentials_retrieve_informations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotCredentialsRetrieveInformationsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the error path below can name exactly which view
    // was absent.
    int id;
    missingId: {
      // R.id constants are shared across the app's layouts, so this toolbar id is the same value
      // other layouts use. Only where it is searched, under rootView, ties it to this form.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.loader;
      ContentLoadingProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // The order of lookups decides which id is reported. If both bankSelection and phoneNumber
      // are missing, only bankSelection appears in the message.
      id = R.id.bankSelection;
      TextInputLayout bankSelection = ViewBindings.findChildViewById(rootView, id);
      if (bankSelection == null) {
        break missingId;
      }

      id = R.id.bankSelectionText;
      TextInputEditText bankSelectionText = ViewBindings.findChildViewById(rootView, id);
      if (bankSelectionText == null) {
        break missingId;
      }

      id = R.id.identifier;
      TextInputLayout identifier = ViewBindings.findChildViewById(rootView, id);
      if (identifier == null) {
        break missingId;
      }

      id = R.id.identifierText;
      TextInputEditText identifierText = ViewBindings.findChildViewById(rootView, id);
      if (identifierText == null) {
        break missingId;
      }

      id = R.id.accountNumber;
      TextInputLayout accountNumber = ViewBindings.findChildViewById(rootView, id);
      if (accountNumber == null) {
        break missingId;
      }

      id = R.id.accountNumberText;
      TextInputEditText accountNumberText = ViewBindings.findChildViewById(rootView, id);
      if (accountNumberText == null) {
        break missingId;
      }

      id = R.id.sirenNumber;
      TextInputLayout sirenNumber = ViewBindings.findChildViewById(rootView, id);
      if (sirenNumber == null) {
        break missingId;
      }

      id = R.id.sirenNumberText;
      TextInputEditText sirenNumberText = ViewBindings.findChildViewById(rootView, id);
      if (sirenNumberText == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      TextInputLayout phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.phoneNumberText;
      TextInputEditText phoneNumberText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberText == null) {
        break missingId;
      }

      id = R.id.birthDate;
      TextInputLayout birthDate = ViewBindings.findChildViewById(rootView, id);
      if (birthDate == null) {
        break missingId;
      }

      id = R.id.birthDateText;
      TextInputEditText birthDateText = ViewBindings.findChildViewById(rootView, id);
      if (birthDateText == null) {
        break missingId;
      }

      id = R.id.submitButton;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups return non-null. The cast requires the layout's
      // root element to be a LinearLayout.
      return new ActivityForgotCredentialsRetrieveInformationsBinding((LinearLayout) rootView, toolbar, loader, bankSelection, bankSelectionText, identifier, identifierText, accountNumber, accountNumberText, sirenNumber, sirenNumberText, phoneNumber, phoneNumberText, birthDate, birthDateText, submitButton);
    }
    // getResourceName turns the int id into its package-qualified resource name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
