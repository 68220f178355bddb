/*
 * Binds the file information header layout, whose LinearLayout root exposes no child view through
 * the binding. inflate builds the tree and defers to bind, which only checks and casts the root.
 */
package fr.lantabex.pulsar.edocumentsred.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.lantabex.pulsar.edocumentsred.R;

public final class EdocumentsItemFileInformationHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EdocumentsItemFileInformationHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EdocumentsItemFileInformationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdocumentsItemFileInformationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the inflater itself never attaches here.
    View root = inflater.inflate(R.layout.edocuments_item_file_information_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EdocumentsItemFileInformationHeaderBinding bind(@NonNull View rootView) {
    // No child lookup runs here, so the only failures are a null root and a root that is not a
    // LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EdocumentsItemFileInformationHeaderBinding((LinearLayout) rootView);
  }
}
