/*
 * Holds typed references to the views of the account amount settings layout, whose root must be a
 * LinearLayout. The inflate overloads inflate that layout and pass it to bind. bind looks up every
 * required child by id, binds the two included layouts through their own bind methods and builds
 * the instance through the private constructor. A single missing view makes bind throw rather than
 * return a partly filled object, so every public field is non-null once an instance exists.
 */
package fr.lantabex.pulsar.coach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import fr.lantabex.pulsar.coach.R;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;

public final class CoachNotificationsAccountAmountSettingsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final MaterialButton deleteButton;

  /**
   * A binding of the included choice layout, not a raw view; its title and label are reached
   * through it.
   */
  @NonNull
  public final CoachNotificationsAccountAmountSettingsActivityChoiceAccountLayoutBinding choiceAccountLayout;

  @NonNull
  public final LinearLayout saveChoiceDock;

  @NonNull
  public final LinearLayout accountAmountScrollContent;

  @NonNull
  public final RadioGroup typeRadioGroup;

  @NonNull
  public final EditText accountAmount;

  @NonNull
  public final TextInputLayout amountInputLayout;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View saveChoiceButtonInformationError;

  @NonNull
  public final ContentLoadingProgressBar settingsUpdateLoader;

  @NonNull
  public final ContentLoadingProgressBar contentLoader;

  /**
   * A binding of the included error layout, which exposes only its root.
   */
  @NonNull
  public final CoachNotificationsAccountAmountSettingsActivityCommonAccountContentErrorLayoutBinding commonAccountContentErrorLayout;

  /**
   * Private: instances come only from bind, after every view was found.
   */
  private CoachNotificationsAccountAmountSettingsActivityBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton saveButton, @NonNull MaterialButton deleteButton, @NonNull CoachNotificationsAccountAmountSettingsActivityChoiceAccountLayoutBinding choiceAccountLayout, @NonNull LinearLayout saveChoiceDock, @NonNull LinearLayout accountAmountScrollContent, @NonNull RadioGroup typeRadioGroup, @NonNull EditText accountAmount, @NonNull TextInputLayout amountInputLayout, @NonNull View saveChoiceButtonInformationError, @NonNull ContentLoadingProgressBar settingsUpdateLoader, @NonNull ContentLoadingProgressBar contentLoader, @NonNull CoachNotificationsAccountAmountSettingsActivityCommonAccountContentErrorLayoutBinding commonAccountContentErrorLayout) {
    this.rootView = rootView;
    this.saveButton = saveButton;
    this.deleteButton = deleteButton;
    this.choiceAccountLayout = choiceAccountLayout;
    this.saveChoiceDock = saveChoiceDock;
    this.accountAmountScrollContent = accountAmountScrollContent;
    this.typeRadioGroup = typeRadioGroup;
    this.accountAmount = accountAmount;
    this.amountInputLayout = amountInputLayout;
    this.saveChoiceButtonInformationError = saveChoiceButtonInformationError;
    this.settingsUpdateLoader = settingsUpdateLoader;
    this.contentLoader = contentLoader;
    this.commonAccountContentErrorLayout = commonAccountContentErrorLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The layout's root, cast to LinearLayout in bind.
    return rootView;
  }

  @NonNull
  public static CoachNotificationsAccountAmountSettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from the XML are not resolved against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoachNotificationsAccountAmountSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so that the inflater can build the root's
    // layout parameters from it. Attaching is done separately below, only when the caller asks for
    // it.
    View root = inflater.inflate(R.layout.coach_notifications_account_amount_settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoachNotificationsAccountAmountSettingsActivityBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the view that was not
    // found.
    int id;
    // Labelled block: each failed lookup breaks out to the throw below, and getting to the end
    // returns the binding.
    missingId: {
      id = R.id.saveButton;
      // findChildViewById searches the root's descendants; the root's own id is never matched.
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.choiceAccountLayout;
      View choiceAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (choiceAccountLayout == null) {
        break missingId;
      }
      // The included layout's own bind checks its children, so a missing title or label throws
      // from there with that child's id.
      CoachNotificationsAccountAmountSettingsActivityChoiceAccountLayoutBinding binding_choiceAccountLayout = CoachNotificationsAccountAmountSettingsActivityChoiceAccountLayoutBinding.bind(choiceAccountLayout);

      id = R.id.saveChoiceDock;
      LinearLayout saveChoiceDock = ViewBindings.findChildViewById(rootView, id);
      if (saveChoiceDock == null) {
        break missingId;
      }

      id = R.id.accountAmountScrollContent;
      LinearLayout accountAmountScrollContent = ViewBindings.findChildViewById(rootView, id);
      if (accountAmountScrollContent == null) {
        break missingId;
      }

      id = R.id.typeRadioGroup;
      RadioGroup typeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (typeRadioGroup == null) {
        break missingId;
      }

      id = R.id.accountAmount;
      EditText accountAmount = ViewBindings.findChildViewById(rootView, id);
      if (accountAmount == null) {
        break missingId;
      }

      id = R.id.amountInputLayout;
      TextInputLayout amountInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountInputLayout == null) {
        break missingId;
      }

      id = R.id.saveChoiceButtonInformationError;
      View saveChoiceButtonInformationError = ViewBindings.findChildViewById(rootView, id);
      if (saveChoiceButtonInformationError == null) {
        break missingId;
      }

      id = R.id.settingsUpdateLoader;
      ContentLoadingProgressBar settingsUpdateLoader = ViewBindings.findChildViewById(rootView, id);
      if (settingsUpdateLoader == null) {
        break missingId;
      }

      id = R.id.contentLoader;
      ContentLoadingProgressBar contentLoader = ViewBindings.findChildViewById(rootView, id);
      if (contentLoader == null) {
        break missingId;
      }

      id = R.id.commonAccountContentErrorLayout;
      View commonAccountContentErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (commonAccountContentErrorLayout == null) {
        break missingId;
      }
      CoachNotificationsAccountAmountSettingsActivityCommonAccountContentErrorLayoutBinding binding_commonAccountContentErrorLayout = CoachNotificationsAccountAmountSettingsActivityCommonAccountContentErrorLayoutBinding.bind(commonAccountContentErrorLayout);

      // The cast fails with ClassCastException if the given root is not a LinearLayout.
      return new CoachNotificationsAccountAmountSettingsActivityBinding((LinearLayout) rootView, saveButton, deleteButton, binding_choiceAccountLayout, saveChoiceDock, accountAmountScrollContent, typeRadioGroup, accountAmount, amountInputLayout, saveChoiceButtonInformationError, settingsUpdateLoader, contentLoader, binding_commonAccountContentErrorLayout);
    }
    // Example: if saveButton is found but deleteButton is not, id still holds R.id.deleteButton,
    // and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
