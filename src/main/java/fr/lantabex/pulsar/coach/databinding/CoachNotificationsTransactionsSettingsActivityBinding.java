/*
 * Holds typed references to the views of the transactions settings layout, including the included
 * error layout's binding. The inflate overloads create the layout and pass it to bind. bind looks
 * up each required child by id in a fixed order, binds the error layout through its own bind and
 * builds the instance with the LinearLayout root. A view that cannot be found stops bind with an
 * exception naming that view's resource name, so no instance ever holds a null reference.
 */
package fr.lantabex.pulsar.coach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.lantabex.pulsar.coach.R;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;

public final class CoachNotificationsTransactionsSettingsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton saveChoiceButton;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final LinearLayout saveChoiceDock;

  @NonNull
  public final LinearLayout transactionsScrollContent;

  /**
   * amountInput and amountInputLayout are separate fields with separate ids, so code can reach
   * both the text field and its wrapping layout directly.
   */
  @NonNull
  public final TextInputEditText amountInput;

  @NonNull
  public final TextInputLayout amountInputLayout;

  @NonNull
  public final LinearLayout typesContainer;

  @NonNull
  public final RadioGroup incomeRadioGroup;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextInputLayout nameInputLayout;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View saveChoiceButtonInformationEmpty;

  /**
   * transactionsLoader and settingsTransactionsUpdateLoader are two distinct loaders, each with
   * its own id.
   */
  @NonNull
  public final ContentLoadingProgressBar transactionsLoader;

  /**
   * A binding of the included error layout, which exposes only its root.
   */
  @NonNull
  public final CoachNotificationsTransactionsSettingsActivityErrorLayoutBinding errorLayout;

  @NonNull
  public final ContentLoadingProgressBar settingsTransactionsUpdateLoader;

  /**
   * Private: instances come only from bind, once all fourteen child lookups have succeeded.
   */
  private CoachNotificationsTransactionsSettingsActivityBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton saveChoiceButton, @NonNull MaterialButton deleteButton, @NonNull LinearLayout saveChoiceDock, @NonNull LinearLayout transactionsScrollContent, @NonNull TextInputEditText amountInput, @NonNull TextInputLayout amountInputLayout, @NonNull LinearLayout typesContainer, @NonNull RadioGroup incomeRadioGroup, @NonNull TextInputEditText nameInput, @NonNull TextInputLayout nameInputLayout, @NonNull View saveChoiceButtonInformationEmpty, @NonNull ContentLoadingProgressBar transactionsLoader, @NonNull CoachNotificationsTransactionsSettingsActivityErrorLayoutBinding errorLayout, @NonNull ContentLoadingProgressBar settingsTransactionsUpdateLoader) {
    this.rootView = rootView;
    this.saveChoiceButton = saveChoiceButton;
    this.deleteButton = deleteButton;
    this.saveChoiceDock = saveChoiceDock;
    this.transactionsScrollContent = transactionsScrollContent;
    this.amountInput = amountInput;
    this.amountInputLayout = amountInputLayout;
    this.typesContainer = typesContainer;
    this.incomeRadioGroup = incomeRadioGroup;
    this.nameInput = nameInput;
    this.nameInputLayout = nameInputLayout;
    this.saveChoiceButtonInformationEmpty = saveChoiceButtonInformationEmpty;
    this.transactionsLoader = transactionsLoader;
    this.errorLayout = errorLayout;
    this.settingsTransactionsUpdateLoader = settingsTransactionsUpdateLoader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The root, cast to LinearLayout in bind.
    return rootView;
  }

  @NonNull
  public static CoachNotificationsTransactionsSettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout parameters are not resolved against a container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoachNotificationsTransactionsSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout parameters; the addView below
    // attaches the view when the caller asks.
    View root = inflater.inflate(R.layout.coach_notifications_transactions_settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoachNotificationsTransactionsSettingsActivityBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it holds the id that was not found.
    int id;
    // Labelled block: a failed lookup breaks out to the throw, and finishing every lookup returns
    // from inside the block.
    missingId: {
      id = R.id.saveChoiceButton;
      // findChildViewById searches below the root, so the root's own id is never matched.
      MaterialButton saveChoiceButton = ViewBindings.findChildViewById(rootView, id);
      if (saveChoiceButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.saveChoiceDock;
      LinearLayout saveChoiceDock = ViewBindings.findChildViewById(rootView, id);
      if (saveChoiceDock == null) {
        break missingId;
      }

      id = R.id.transactionsScrollContent;
      LinearLayout transactionsScrollContent = ViewBindings.findChildViewById(rootView, id);
      if (transactionsScrollContent == null) {
        break missingId;
      }

      id = R.id.amountInput;
      TextInputEditText amountInput = ViewBindings.findChildViewById(rootView, id);
      if (amountInput == null) {
        break missingId;
      }

      id = R.id.amountInputLayout;
      TextInputLayout amountInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountInputLayout == null) {
        break missingId;
      }

      id = R.id.typesContainer;
      LinearLayout typesContainer = ViewBindings.findChildViewById(rootView, id);
      if (typesContainer == null) {
        break missingId;
      }

      id = R.id.incomeRadioGroup;
      RadioGroup incomeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (incomeRadioGroup == null) {
        break missingId;
      }

      id = R.id.nameInput;
      TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.nameInputLayout;
      TextInputLayout nameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameInputLayout == null) {
        break missingId;
      }

      id = R.id.saveChoiceButtonInformationEmpty;
      View saveChoiceButtonInformationEmpty = ViewBindings.findChildViewById(rootView, id);
      if (saveChoiceButtonInformationEmpty == null) {
        break missingId;
      }

      id = R.id.transactionsLoader;
      ContentLoadingProgressBar transactionsLoader = ViewBindings.findChildViewById(rootView, id);
      if (transactionsLoader == null) {
        break missingId;
      }

      // Found by R.id.error_layout, in snake case, although the field is named errorLayout.
      id = R.id.error_layout;
      View errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }
      // The error layout's bind checks no children, so this call cannot throw because of a missing
      // inner view.
      CoachNotificationsTransactionsSettingsActivityErrorLayoutBinding binding_errorLayout = CoachNotificationsTransactionsSettingsActivityErrorLayoutBinding.bind(errorLayout);

      // Checked after the error layout: if both were missing, the message would name error_layout,
      // the first failure in order.
      id = R.id.settingsTransactionsUpdateLoader;
      ContentLoadingProgressBar settingsTransactionsUpdateLoader = ViewBindings.findChildViewById(rootView, id);
      if (settingsTransactionsUpdateLoader == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a LinearLayout.
      return new CoachNotificationsTransactionsSettingsActivityBinding((LinearLayout) rootView, saveChoiceButton, deleteButton, saveChoiceDock, transactionsScrollContent, amountInput, amountInputLayout, typesContainer, incomeRadioGroup, nameInput, nameInputLayout, saveChoiceButtonInformationEmpty, transactionsLoader, binding_errorLayout, settingsTransactionsUpdateLoader);
    }
    // Example: if every view is present except incomeRadioGroup, id still equals
    // R.id.incomeRadioGroup, and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
