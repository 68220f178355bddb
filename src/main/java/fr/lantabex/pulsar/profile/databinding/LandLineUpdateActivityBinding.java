/*
 * Gives typed access to the land line update layout under a LinearLayout root. It exposes the
 * country code picker, the phone field and its input layout, the current number, the delete view,
 * the title, the validate text and the loading feedback view. inflate inflates the layout,
 * attaches it if asked and hands the root to bind. bind checks the eight children in declaration
 * order and builds the binding only when every one is found. Callers therefore get either a
 * complete binding with no null fields or a NullPointerException naming the first missing id.
 */
package fr.lantabex.pulsar.profile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.lantabex.pulsar.profile.R;
import fr.lantabex.pulsar.ui.widget.LoadingFeedbackView;
import fr.lantabex.pulsar.ui.widget.country.CountryCodePicker;

public final class LandLineUpdateActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CountryCodePicker phoneCode;

  @NonNull
  public final TextInputEditText phoneEdit;

  @NonNull
  public final TextView currentLandLine;

  /**
   * Typed as a plain View, so the layout may use any widget here and callers only get View methods
   * on it.
   */
  @NonNull
  public final View delete;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView validate;

  @NonNull
  public final TextInputLayout phoneInput;

  @NonNull
  public final LoadingFeedbackView updateStatus;

  private LandLineUpdateActivityBinding(@NonNull LinearLayout rootView, @NonNull CountryCodePicker phoneCode, @NonNull TextInputEditText phoneEdit, @NonNull TextView currentLandLine, @NonNull View delete, @NonNull TextView title, @NonNull TextView validate, @NonNull TextInputLayout phoneInput, @NonNull LoadingFeedbackView updateStatus) {
    this.rootView = rootView;
    this.phoneCode = phoneCode;
    this.phoneEdit = phoneEdit;
    this.currentLandLine = currentLandLine;
    this.delete = delete;
    this.title = title;
    this.validate = validate;
    this.phoneInput = phoneInput;
    this.updateStatus = updateStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandLineUpdateActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandLineUpdateActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind gets the layout's root rather than the parent, which is
    // added to by hand below.
    View root = inflater.inflate(R.layout.land_line_update_activity, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandLineUpdateActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup leaves this labelled block with id set to the view just tried, so later ids
    // are never looked up once one is missing.
    missingId: {
      id = R.id.phoneCode;
      CountryCodePicker phoneCode = ViewBindings.findChildViewById(rootView, id);
      if (phoneCode == null) {
        break missingId;
      }

      id = R.id.phoneEdit;
      TextInputEditText phoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (phoneEdit == null) {
        break missingId;
      }

      id = R.id.currentLandLine;
      TextView currentLandLine = ViewBindings.findChildViewById(rootView, id);
      if (currentLandLine == null) {
        break missingId;
      }

      id = R.id.delete;
      View delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.validate;
      TextView validate = ViewBindings.findChildViewById(rootView, id);
      if (validate == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      TextInputLayout phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.updateStatus;
      LoadingFeedbackView updateStatus = ViewBindings.findChildViewById(rootView, id);
      if (updateStatus == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; another type throws ClassCastException.
      return new LandLineUpdateActivityBinding((LinearLayout) rootView, phoneCode, phoneEdit, currentLandLine, delete, title, validate, phoneInput, updateStatus);
    }
    // getResourceName turns the numeric id into package:type/name form; for example, a missing
    // phoneEdit gives a message ending in id/phoneEdit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
