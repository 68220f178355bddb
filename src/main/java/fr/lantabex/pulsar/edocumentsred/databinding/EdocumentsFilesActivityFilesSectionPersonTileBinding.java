/*
 * Binds the person tile layout of the files section: a LinearLayout root holding one nested label
 * and detail item. The inflate overloads build the view tree and hand it to bind. bind finds the
 * nested item by id and wraps it in its own binding, and a missing item fails at once with its
 * resource name.
 */
package fr.lantabex.pulsar.edocumentsred.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.ui.databinding.ListItemLabelDetailBinding;

import fr.lantabex.pulsar.edocumentsred.R;

public final class EdocumentsFilesActivityFilesSectionPersonTileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListItemLabelDetailBinding labelDetail;

  @NonNull
  public final LinearLayout container;

  private EdocumentsFilesActivityFilesSectionPersonTileBinding(@NonNull LinearLayout rootView, @NonNull ListItemLabelDetailBinding labelDetail) {
    this.rootView = rootView;
    this.labelDetail = labelDetail;
    // container and the root are the same LinearLayout, so a change made through either field
    // reaches one view.
    this.container = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EdocumentsFilesActivityFilesSectionPersonTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdocumentsFilesActivityFilesSectionPersonTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching; attachToParent true then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.edocuments_files_activity_files_section_person_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EdocumentsFilesActivityFilesSectionPersonTileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.labelDetail;
      // findChildViewById searches below rootView, not rootView itself.
      View labelDetail = ViewBindings.findChildViewById(rootView, id);
      if (labelDetail == null) {
        break missingId;
      }

      return new EdocumentsFilesActivityFilesSectionPersonTileBinding((LinearLayout) rootView, ListItemLabelDetailBinding.bind(labelDetail));
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
