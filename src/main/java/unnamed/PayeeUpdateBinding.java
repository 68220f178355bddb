/*
 * Holds the views of the payee_update layout as typed fields. Both inflate methods inflate the
 * layout and hand its root to bind. bind looks each of the five required children up by id, in
 * field order, and builds the binding only when all of them are found. Otherwise it throws
 * NullPointerException naming the missing id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import unnamed.R;

public final class PayeeUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final EditText transferPayeeItemName;

  @NonNull
  public final SwitchCompat transferPayeeItemSwitch;

  @NonNull
  public final TextInputLayout transferPayeeName;

  @NonNull
  public final View textViewTitular;

  private PayeeUpdateBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton submitButton, @NonNull EditText transferPayeeItemName, @NonNull SwitchCompat transferPayeeItemSwitch, @NonNull TextInputLayout transferPayeeName, @NonNull View textViewTitular) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.transferPayeeItemName = transferPayeeItemName;
    this.transferPayeeItemSwitch = transferPayeeItemSwitch;
    this.transferPayeeName = transferPayeeName;
    this.textViewTitular = textViewTitular;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayeeUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayeeUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater only so that the root gets layout params from it.
    // Attaching is left to the next step, so attachToParent alone decides whether the root is
    // added.
    View root = inflater.inflate(R.layout.payee_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayeeUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below. At that point id
    // still holds the id just looked up, so the message names the first missing view.
    missingId: {
      id = R.id.submitButton;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.transferPayeeItemName;
      EditText transferPayeeItemName = ViewBindings.findChildViewById(rootView, id);
      if (transferPayeeItemName == null) {
        break missingId;
      }

      id = R.id.transferPayeeItemSwitch;
      SwitchCompat transferPayeeItemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (transferPayeeItemSwitch == null) {
        break missingId;
      }

      id = R.id.transferPayeeName;
      TextInputLayout transferPayeeName = ViewBindings.findChildViewById(rootView, id);
      if (transferPayeeName == null) {
        break missingId;
      }

      id = R.id.textViewTitular;
      View textViewTitular = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitular == null) {
        break missingId;
      }

      // This line is reached only when every lookup found its view. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new PayeeUpdateBinding((LinearLayout) rootView, submitButton, transferPayeeItemName, transferPayeeItemSwitch, transferPayeeName, textViewTitular);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so a missing
    // submitButton is reported by its name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
