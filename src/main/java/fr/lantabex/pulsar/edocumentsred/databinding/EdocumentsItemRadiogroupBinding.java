/*
 * Binds the radio group item layout: a LinearLayout root holding one RadioGroup. inflate builds
 * the tree and defers to bind. bind finds the group by id and wraps root and group together,
 * failing with the id's resource name when the group is missing.
 */
package fr.lantabex.pulsar.edocumentsred.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.edocumentsred.R;

public final class EdocumentsItemRadiogroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup radioGroup;

  private EdocumentsItemRadiogroupBinding(@NonNull LinearLayout rootView, @NonNull RadioGroup radioGroup) {
    this.rootView = rootView;
    this.radioGroup = radioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EdocumentsItemRadiogroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdocumentsItemRadiogroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false limits parent to supplying layout params; the explicit addView below attaches when
    // asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.edocuments_item_radiogroup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EdocumentsItemRadiogroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that the exception after the block can name the id that
      // failed.
      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      return new EdocumentsItemRadiogroupBinding((LinearLayout) rootView, radioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
