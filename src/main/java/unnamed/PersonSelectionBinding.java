/*
 * Holds the views of the person_selection layout: a nested title binding, and a radio group with
 * its container. bind finds each child by id and turns the subcontainer view into a
 * PersonSelectionTitleBinding. If any id cannot be found, it throws NullPointerException naming
 * the first one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.R;

public final class PersonSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PersonSelectionTitleBinding subcontainer;

  @NonNull
  public final LinearLayout edocumentsRadioGroupContainer;

  @NonNull
  public final RadioGroup edocumentsRadioGroup;

  private PersonSelectionBinding(@NonNull LinearLayout rootView, @NonNull PersonSelectionTitleBinding subcontainer, @NonNull LinearLayout edocumentsRadioGroupContainer, @NonNull RadioGroup edocumentsRadioGroup) {
    this.rootView = rootView;
    this.subcontainer = subcontainer;
    this.edocumentsRadioGroupContainer = edocumentsRadioGroupContainer;
    this.edocumentsRadioGroup = edocumentsRadioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params from the parent.
    // attachToParent then decides on its own whether the root is added.
    View root = inflater.inflate(R.layout.person_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.subcontainer;
      View subcontainer = ViewBindings.findChildViewById(rootView, id);
      if (subcontainer == null) {
        break missingId;
      }
      // The subcontainer is bound on its own root. A missing titleText inside it, or a
      // subcontainer root that is not a LinearLayout, therefore fails here, before the radio group
      // is looked up.
      PersonSelectionTitleBinding binding_subcontainer = PersonSelectionTitleBinding.bind(subcontainer);

      id = R.id.edocumentsRadioGroupContainer;
      LinearLayout edocumentsRadioGroupContainer = ViewBindings.findChildViewById(rootView, id);
      if (edocumentsRadioGroupContainer == null) {
        break missingId;
      }

      id = R.id.edocumentsRadioGroup;
      RadioGroup edocumentsRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (edocumentsRadioGroup == null) {
        break missingId;
      }


      // The root is cast to LinearLayout here, so any other root type throws ClassCastException.
      return new PersonSelectionBinding((LinearLayout) rootView, binding_subcontainer, edocumentsRadioGroupContainer, edocumentsRadioGroup);
    }
    // id still holds the last id tried, so the message names the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
