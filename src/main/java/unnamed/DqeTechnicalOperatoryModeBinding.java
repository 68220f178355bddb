/*
 * Holds typed references to the action button, the phone number text and the toaster progress bar
 * of the dqe_technical_operatory_mode layout, whose root is a LinearLayout. Both inflate overloads
 * inflate the layout unattached, add it to the parent only on request, then hand the root to bind.
 * bind resolves each child by id and throws naming the first one it cannot find, so an instance
 * never holds a null view.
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

public final class DqeTechnicalOperatoryModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView phoneNumberText;

  @NonNull
  public final ToasterLoadingProgressBar dqeModopToaster;

  private DqeTechnicalOperatoryModeBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton actionButton, @NonNull TextView phoneNumberText, @NonNull ToasterLoadingProgressBar dqeModopToaster) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.phoneNumberText = phoneNumberText;
    this.dqeModopToaster = dqeModopToaster;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DqeTechnicalOperatoryModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DqeTechnicalOperatoryModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that the call returns the layout root itself. A
    // true attachToParent then needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.dqe_technical_operatory_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DqeTechnicalOperatoryModeBinding bind(@NonNull View rootView) {
    int id;
    // The views are looked up in order: actionButton, phoneNumberText, dqeModopToaster. The first
    // null breaks out with id naming that view. For example, a layout that lacks only
    // phoneNumberText reports R.id.phoneNumberText, and the toaster is never looked up.
    missingId: {
      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.phoneNumberText;
      TextView phoneNumberText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberText == null) {
        break missingId;
      }

      id = R.id.dqeModopToaster;
      ToasterLoadingProgressBar dqeModopToaster = ViewBindings.findChildViewById(rootView, id);
      if (dqeModopToaster == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new DqeTechnicalOperatoryModeBinding((LinearLayout) rootView, actionButton, phoneNumberText, dqeModopToaster);
    }
    // getResourceName gives the full package:type/entry name of the missing id, which the message
    // then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
