/*
 * Binds the files screen layout: a toolbar, a progress loader and two included parts, the files
 * section and the documents activation block, each turned into its own binding. bind finds each
 * view by ID in a fixed order and throws naming the first missing one; inflate builds the layout
 * and passes its root to bind.
 */
package fr.lantabex.pulsar.edocumentsred.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.edocumentsred.R;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;

public final class EdocumentsFilesActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding, so the section's own views are reached through it rather than directly from
   * this class.
   */
  @NonNull
  public final EdocumentsFilesActivityFilesSectionBinding filesSection;

  @NonNull
  public final ContentLoadingProgressBar loader;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EdocumentsDocumentsActivationBinding documentsActivation;

  private EdocumentsFilesActivityBinding(@NonNull LinearLayout rootView, @NonNull EdocumentsFilesActivityFilesSectionBinding filesSection, @NonNull ContentLoadingProgressBar loader,
      @NonNull Toolbar toolbar, @NonNull EdocumentsDocumentsActivationBinding documentsActivation) {
    this.rootView = rootView;
    this.filesSection = filesSection;
    this.loader = loader;
    this.toolbar = toolbar;
    this.documentsActivation = documentsActivation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EdocumentsFilesActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdocumentsFilesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edocuments_files_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EdocumentsFilesActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.filesSection;
      // The included part is found as a plain View and then handed to the section binding's bind,
      // which sets up its own fields.
      View filesSection = ViewBindings.findChildViewById(rootView, id);
      if (filesSection == null) {
        break missingId;
      }
      // Bound at once, before the loader is checked, so anything this nested bind throws comes
      // before the remaining IDs here are looked at.
      EdocumentsFilesActivityFilesSectionBinding binding_filesSection = EdocumentsFilesActivityFilesSectionBinding.bind(filesSection);

      id = R.id.loader;
      ContentLoadingProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.documentsActivation;
      View documentsActivation = ViewBindings.findChildViewById(rootView, id);
      if (documentsActivation == null) {
        break missingId;
      }

      // The documents activation part is bound only here, after every ID of this layout was found.
      return new EdocumentsFilesActivityBinding((LinearLayout) rootView, binding_filesSection, loader, toolbar,
          EdocumentsDocumentsActivationBinding.bind(documentsActivation));
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the ID held in id when the break happened, as a resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
