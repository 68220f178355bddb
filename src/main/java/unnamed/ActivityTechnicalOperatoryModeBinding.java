/*
 * Binds the activity_technical_operatory_mode layout: its LinearLayout root plus the confirm
 * button, the loading bar and the phone number text. inflate builds the view tree and passes it to
 * bind, which looks up each child by ID. bind builds the binding only when all three exist;
 * otherwise it throws, naming the first ID it could not find.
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

import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;
import unnamed.R;

public final class ActivityTechnicalOperatoryModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final ContentLoadingProgressBar loadingView;

  @NonNull
  public final TextView phoneNumberText;

  private ActivityTechnicalOperatoryModeBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton confirmButton, @NonNull ContentLoadingProgressBar loadingView, @NonNull TextView phoneNumberText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.loadingView = loadingView;
    this.phoneNumberText = phoneNumberText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTechnicalOperatoryModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTechnicalOperatoryModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_technical_operatory_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTechnicalOperatoryModeBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the current lookup, so breaking out of this block leaves the
    // missing one in it. With confirmButton present and loadingView absent, the message names
    // loadingView, and phoneNumberText is never looked up.
    missingId: {
      id = R.id.confirmButton;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ContentLoadingProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.phoneNumberText;
      TextView phoneNumberText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberText == null) {
        break missingId;
      }

      return new ActivityTechnicalOperatoryModeBinding((LinearLayout) rootView, confirmButton, loadingView, phoneNumberText);
    }
    // getResourceName gives the full package:type/entry name of the ID, so the message shows a
    // name rather than an integer. This runs only after a failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
