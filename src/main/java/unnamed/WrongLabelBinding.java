/*
 * Holds the seven views of the wrong_label layout: two buttons, three linear layouts and two text
 * views. inflate inflates the layout and passes its root to bind, which looks the views up by id
 * in field order. If one is missing, bind throws NullPointerException naming the first missing id.
 * Every field is set once in the private constructor, so a binding either has all seven views or
 * is never made.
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

import unnamed.R;

public final class WrongLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final LinearLayout simpleLabelGroup;

  @NonNull
  public final TextView labelValue;

  @NonNull
  public final LinearLayout originalLabelGroup;

  @NonNull
  public final TextView originalLabelValue;

  @NonNull
  public final LinearLayout labelGroup;

  private WrongLabelBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton submitButton, @NonNull MaterialButton cancelButton, @NonNull LinearLayout simpleLabelGroup, @NonNull TextView labelValue, @NonNull LinearLayout originalLabelGroup, @NonNull TextView originalLabelValue, @NonNull LinearLayout labelGroup) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.cancelButton = cancelButton;
    this.simpleLabelGroup = simpleLabelGroup;
    this.labelValue = labelValue;
    this.originalLabelGroup = originalLabelGroup;
    this.originalLabelValue = originalLabelValue;
    this.labelGroup = labelGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WrongLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WrongLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies the root's layout params, and whether the root is added to the parent
    // depends only on attachToParent.
    View root = inflater.inflate(R.layout.wrong_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WrongLabelBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block, leaving id set to the view that was not found.
    missingId: {
      id = R.id.submitButton;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The cancel button's id is cancel_button, unlike the camel-case ids around it, so the
      // layout has to use that exact name.
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.simpleLabelGroup;
      LinearLayout simpleLabelGroup = ViewBindings.findChildViewById(rootView, id);
      if (simpleLabelGroup == null) {
        break missingId;
      }

      id = R.id.labelValue;
      TextView labelValue = ViewBindings.findChildViewById(rootView, id);
      if (labelValue == null) {
        break missingId;
      }

      id = R.id.originalLabelGroup;
      LinearLayout originalLabelGroup = ViewBindings.findChildViewById(rootView, id);
      if (originalLabelGroup == null) {
        break missingId;
      }

      id = R.id.originalLabelValue;
      TextView originalLabelValue = ViewBindings.findChildViewById(rootView, id);
      if (originalLabelValue == null) {
        break missingId;
      }

      id = R.id.labelGroup;
      LinearLayout labelGroup = ViewBindings.findChildViewById(rootView, id);
      if (labelGroup == null) {
        break missingId;
      }

      // The binding is built only after all seven lookups succeed. The root is cast to
      // LinearLayout, so a layout with any other root throws ClassCastException.
      return new WrongLabelBinding((LinearLayout) rootView, submitButton, cancelButton, simpleLabelGroup, labelValue, originalLabelGroup, originalLabelValue, labelGroup);
    }
    // The resource name, rather than the numeric id, goes into the message, so the message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
