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
import com.google.android.material.textfield.TextInputLayout;

import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;
import unnamed.R;

public final class ActivityForgotCredentialsRetrieveInformationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountNumber;

  @NonNull
  public final TextView accountNumberText;

  @NonNull
  public final View identifier;

  @NonNull
  public final TextView identifierText;

  @NonNull
  public final TextView sirenNumber;

  @NonNull
  public final TextView sirenNumberText;

  @NonNull
  public final TextView phoneNumberText;

  @NonNull
  public final TextInputLayout phoneNumber;

  @NonNull
  public final TextInputLayout bankSelection;

  @NonNull
  public final TextView bankSelectionText;

  @NonNull
  public final ContentLoadingProgressBar loader;

  @NonNull
  public final TextView birthDate;

  @NonNull
  public final TextView birthDateText;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityForgotCredentialsRetrieveInformationsBinding(@NonNull LinearLayout rootView, @NonNull TextView accountNumber, @NonNull TextView accountNumberText, @NonNull View identifier, @NonNull TextView identifierText, @NonNull TextView sirenNumber, @NonNull TextView sirenNumberText, @NonNull TextView phoneNumberText, @NonNull TextInputLayout phoneNumber, @NonNull TextInputLayout bankSelection, @NonNull TextView bankSelectionText, @NonNull ContentLoadingProgressBar loader, @NonNull TextView birthDate, @NonNull TextView birthDateText, @NonNull MaterialButton submitButton, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.accountNumber = accountNumber;
    this.accountNumberText = accountNumberText;
    this.identifier = identifier;
    this.identifierText = identifierText;
    this.sirenNumber = sirenNumber;
    this.sirenNumberText = sirenNumberText;
    this.phoneNumberText = phoneNumberText;
    this.phoneNumber = phoneNumber;
    this.bankSelection = bankSelection;
    this.bankSelectionText = bankSelectionText;
    this.loader = loader;
    this.birthDate = birthDate;
    this.birthDateText = birthDateText;
    this.submitButton = submitButton;
    this.toolbar = toolbar;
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
    int id;
    missingId: {
      id = R.id.accountNumber;
      TextView accountNumber = ViewBindings.findChildViewById(rootView, id);
      if (accountNumber == null) {
        break missingId;
      }

      id = R.id.accountNumberText;
      TextView accountNumberText = ViewBindings.findChildViewById(rootView, id);
      if (accountNumberText == null) {
        break missingId;
      }

      id = R.id.identifier;
      View identifier = ViewBindings.findChildViewById(rootView, id);
      if (identifier == null) {
        break missingId;
      }

      id = R.id.identifierText;
      TextView identifierText = ViewBindings.findChildViewById(rootView, id);
      if (identifierText == null) {
        break missingId;
      }

      id = R.id.sirenNumber;
      TextView sirenNumber = ViewBindings.findChildViewById(rootView, id);
      if (sirenNumber == null) {
        break missingId;
      }

      id = R.id.sirenNumberText;
      TextView sirenNumberText = ViewBindings.findChildViewById(rootView, id);
      if (sirenNumberText == null) {
        break missingId;
      }

      id = R.id.phoneNumberText;
      TextView phoneNumberText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberText == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      TextInputLayout phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.bankSelection;
      TextInputLayout bankSelection = ViewBindings.findChildViewById(rootView, id);
      if (bankSelection == null) {
        break missingId;
      }

      id = R.id.bankSelectionText;
      TextView bankSelectionText = ViewBindings.findChildViewById(rootView, id);
      if (bankSelectionText == null) {
        break missingId;
      }

      id = R.id.loader;
      ContentLoadingProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.birthDate;
      TextView birthDate = ViewBindings.findChildViewById(rootView, id);
      if (birthDate == null) {
        break missingId;
      }

      id = R.id.birthDateText;
      TextView birthDateText = ViewBindings.findChildViewById(rootView, id);
      if (birthDateText == null) {
        break missingId;
      }

      id = R.id.submitButton;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityForgotCredentialsRetrieveInformationsBinding((LinearLayout) rootView, accountNumber, accountNumberText, identifier, identifierText, sirenNumber, sirenNumberText, phoneNumberText, phoneNumber, bankSelection, bankSelectionText, loader, birthDate, birthDateText, submitButton, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
