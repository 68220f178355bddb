/*
 * Holds the title and label text views of the account choice layout, which is included in the
 * account amount settings screen. inflate creates the layout and passes it to bind. bind checks
 * the two children in order and either throws, naming the first id it could not find, or returns
 * an instance over the LinearLayout root.
 */
package fr.lantabex.pulsar.coach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.coach.R;

public final class CoachNotificationsAccountAmountSettingsActivityChoiceAccountLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView choiceTitle;

  @NonNull
  public final TextView choiceLabel;

  /**
   * Private: only bind builds an instance, after both views were found.
   */
  private CoachNotificationsAccountAmountSettingsActivityChoiceAccountLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView choiceTitle, @NonNull TextView choiceLabel) {
    this.rootView = rootView;
    this.choiceTitle = choiceTitle;
    this.choiceLabel = choiceLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoachNotificationsAccountAmountSettingsActivityChoiceAccountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoachNotificationsAccountAmountSettingsActivityChoiceAccountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching happens afterwards, and only if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.coach_notifications_account_amount_settings_activity_choice_account_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoachNotificationsAccountAmountSettingsActivityChoiceAccountLayoutBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so the thrown message can name it. If choiceTitle is present but
    // choiceLabel is not, the message names choiceLabel.
    int id;
    missingId: {
      id = R.id.choiceTitle;
      TextView choiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (choiceTitle == null) {
        break missingId;
      }

      id = R.id.choiceLabel;
      TextView choiceLabel = ViewBindings.findChildViewById(rootView, id);
      if (choiceLabel == null) {
        break missingId;
      }

      // Fails with ClassCastException when the root is not a LinearLayout.
      return new CoachNotificationsAccountAmountSettingsActivityChoiceAccountLayoutBinding((LinearLayout) rootView, choiceTitle, choiceLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
