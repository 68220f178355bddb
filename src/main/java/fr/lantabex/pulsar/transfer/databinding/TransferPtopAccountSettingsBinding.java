/*
 * Binds the transfer_ptop_account_settings layout, exposing nine child views of a LinearLayout
 * root: action buttons, an account selector, an agreement container, a loader, descriptive texts,
 * a phone number value and an app bar. The inflate overloads inflate the layout and delegate to
 * bind, and bind can also be called on a view inflated elsewhere. bind resolves the nine ids one
 * at a time in a fixed sequence; only if every one resolves does it call the private constructor,
 * so each public field is non-null for the whole life of the binding. A missing view ends binding
 * with a NullPointerException naming that view's resource.
 */
package fr.lantabex.pulsar.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

import fr.lantabex.pulsar.transfer.R;
import fr.lantabex.pulsar.transfer.ui.widget.AccountButton;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;

public final class TransferPtopAccountSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final AccountButton accountButton;

  @NonNull
  public final FrameLayout buttonAgreementContainer;

  /**
   * Declared as plain View, so only View members such as visibility can be reached through it
   * without a cast.
   */
  @NonNull
  public final View transferContentReady;

  /**
   * Loader type from the shared ui widget package, the same one the payee list binding uses under
   * the same id name.
   */
  @NonNull
  public final ContentLoadingProgressBar transferLoader;

  @NonNull
  public final TextView transferAccountPtoPButtonDescription;

  @NonNull
  public final MaterialButton buttonAgreement;

  @NonNull
  public final TextView phoneNumberValue;

  @NonNull
  public final AppBarLayout appbar;

  private TransferPtopAccountSettingsBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton primaryButton, @NonNull AccountButton accountButton, @NonNull FrameLayout buttonAgreementContainer, @NonNull View transferContentReady, @NonNull ContentLoadingProgressBar transferLoader, @NonNull TextView transferAccountPtoPButtonDescription, @NonNull MaterialButton buttonAgreement, @NonNull TextView phoneNumberValue, @NonNull AppBarLayout appbar) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.accountButton = accountButton;
    this.buttonAgreementContainer = buttonAgreementContainer;
    this.transferContentReady = transferContentReady;
    this.transferLoader = transferLoader;
    this.transferAccountPtoPButtonDescription = transferAccountPtoPButtonDescription;
    this.buttonAgreement = buttonAgreement;
    this.phoneNumberValue = phoneNumberValue;
    this.appbar = appbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferPtopAccountSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root is inflated detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferPtopAccountSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; when attachToParent is true the root is added to parent
    // explicitly, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.transfer_ptop_account_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferPtopAccountSettingsBinding bind(@NonNull View rootView) {
    // After a break this holds the id whose lookup returned null, and it is read below to build
    // the message.
    int id;
    // Nine lookups in order, from primaryButton through appbar. The first one that returns null
    // skips every later lookup and the constructor. For example, if phoneNumberValue is the only
    // missing view, the eight lookups before it succeed, the ninth is never run, and the error
    // names phoneNumberValue.
    missingId: {
      id = R.id.primaryButton;
      MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.accountButton;
      AccountButton accountButton = ViewBindings.findChildViewById(rootView, id);
      if (accountButton == null) {
        break missingId;
      }

      id = R.id.buttonAgreementContainer;
      FrameLayout buttonAgreementContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonAgreementContainer == null) {
        break missingId;
      }

      id = R.id.transferContentReady;
      // Found by id like the others, but kept as a plain View whatever its concrete type in the
      // layout.
      View transferContentReady = ViewBindings.findChildViewById(rootView, id);
      if (transferContentReady == null) {
        break missingId;
      }

      id = R.id.transferLoader;
      ContentLoadingProgressBar transferLoader = ViewBindings.findChildViewById(rootView, id);
      if (transferLoader == null) {
        break missingId;
      }

      id = R.id.transferAccountPtoPButtonDescription;
      TextView transferAccountPtoPButtonDescription = ViewBindings.findChildViewById(rootView, id);
      if (transferAccountPtoPButtonDescription == null) {
        break missingId;
      }

      id = R.id.buttonAgreement;
      MaterialButton buttonAgreement = ViewBindings.findChildViewById(rootView, id);
      if (buttonAgreement == null) {
        break missingId;
      }

      id = R.id.phoneNumberValue;
      TextView phoneNumberValue = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberValue == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // Reached only when all nine views were found; the root must be a LinearLayout or this cast
      // throws ClassCastException.
      return new TransferPtopAccountSettingsBinding((LinearLayout) rootView, primaryButton, accountButton, buttonAgreementContainer, transferContentReady, transferLoader, transferAccountPtoPButtonDescription, buttonAgreement, phoneNumberValue, appbar);
    }
    // Turns the failing numeric id into a readable resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
