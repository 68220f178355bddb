/*
 * Binds the dqe_eligibility_operatory_mode layout: a LinearLayout root with an action button, a
 * mention text and a ToasterLoadingProgressBar. inflate creates the tree, optionally adds it to
 * parent, and passes it to bind. bind searches the three children by ID in that order and builds
 * the binding once all are there. A missing one ends the search and throws with its resource name.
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

import com.google.android.material.button.MaterialButton;

import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar;
import unnamed.R;

public final class DqeEligibilityOperatoryModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView mentionText;

  @NonNull
  public final ToasterLoadingProgressBar dqeModopToaster;

  private DqeEligibilityOperatoryModeBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton actionButton, @NonNull TextView mentionText, @NonNull ToasterLoadingProgressBar dqeModopToaster) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.mentionText = mentionText;
    this.dqeModopToaster = dqeModopToaster;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DqeEligibilityOperatoryModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DqeEligibilityOperatoryModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dqe_eligibility_operatory_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DqeEligibilityOperatoryModeBinding bind(@NonNull View rootView) {
    int id;
    // All three null checks leave through this one label, so the throw below is shared and id
    // tells which lookup failed. With mentionText missing, the message names mentionText, and
    // dqeModopToaster is not searched.
    missingId: {
      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.mentionText;
      TextView mentionText = ViewBindings.findChildViewById(rootView, id);
      if (mentionText == null) {
        break missingId;
      }

      id = R.id.dqeModopToaster;
      ToasterLoadingProgressBar dqeModopToaster = ViewBindings.findChildViewById(rootView, id);
      if (dqeModopToaster == null) {
        break missingId;
      }

      return new DqeEligibilityOperatoryModeBinding((LinearLayout) rootView, actionButton, mentionText, dqeModopToaster);
    }
    // Reached only through a break, so id is one of the three IDs above, and its resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
