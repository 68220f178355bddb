/*
 * Gives typed access to the three children of the sample screen layout under a ConstraintLayout
 * root: a progress bar, a button and a text view. inflate builds the tree from
 * R.layout.msi_sample_activity and passes its root to bind, which creates the binding only after
 * all three ids are found.
 */
package fr.lantabex.pulsar.contactred.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.lantabex.pulsar.contactred.R;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;

public final class MsiSampleActivityBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Typed as the project's ContentLoadingProgressBar, so the layout must declare that class under
   * R.id.progress_bar or the field's type will not match.
   */
  public final ContentLoadingProgressBar progressBar;

  public final MaterialButton button;

  public final TextView textView;

  private MsiSampleActivityBinding(ConstraintLayout rootView,
      ContentLoadingProgressBar progressBar, MaterialButton button,
      TextView textView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.button = button;
    this.textView = textView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MsiSampleActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MsiSampleActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the tree itself; the addView below does so only when asked, so
    // root stays the layout's own root for bind.
    View root = inflater.inflate(R.layout.msi_sample_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MsiSampleActivityBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sample_button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.sample_text;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the unchecked cast still requires a
      // ConstraintLayout root.
      return new MsiSampleActivityBinding((ConstraintLayout) rootView, progressBar, button,
          textView);
    }
    // id still holds the lookup that failed, so a missing sample_text reports that id and not
    // progress_bar or sample_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
