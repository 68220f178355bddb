/*
 * Binds a frame-based layout that holds a loading bar and two included layouts, one bound as the
 * content binding and the other as the no-content binding. bind looks up all three children and
 * binds both included layouts at once, so both must exist in the layout even though only one is
 * likely shown at a time. A failure inside either nested bind throws that binding's own
 * NullPointerException, before any later lookup here.
 */
package fr.lantabex.pulsar.smswithdrawal.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.smswithdrawal.R;
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar;

public final class SmsWithdrawalCurrentFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SmsWithdrawalCurrentContentBinding contentView;

  @NonNull
  public final ToasterLoadingProgressBar progressBar;

  @NonNull
  public final SmsWithdrawalCurrentNoContentBinding noContentView;

  private SmsWithdrawalCurrentFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull SmsWithdrawalCurrentContentBinding contentView,
      @NonNull ToasterLoadingProgressBar progressBar,
      @NonNull SmsWithdrawalCurrentNoContentBinding noContentView) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.progressBar = progressBar;
    this.noContentView = noContentView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a FrameLayout; children are searched below it, and the cast throws
   * ClassCastException otherwise.
   */
  @NonNull
  public static SmsWithdrawalCurrentFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.g;
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      // Binds the whole content tree, including its nested account row, so a view missing anywhere
      // in it fails here before the loading bar is checked.
      SmsWithdrawalCurrentContentBinding binding_contentView = SmsWithdrawalCurrentContentBinding.bind(contentView);

      id = R.id.j;
      ToasterLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.l;
      View noContentView = ViewBindings.findChildViewById(rootView, id);
      if (noContentView == null) {
        break missingId;
      }
      // Binding the no-content layout runs last, so its missing views are reported only when
      // everything above was found.
      SmsWithdrawalCurrentNoContentBinding binding_noContentView = SmsWithdrawalCurrentNoContentBinding.bind(noContentView);

      // Returns nested bindings for the two included layouts and a direct reference for the
      // loading bar.
      return new SmsWithdrawalCurrentFragmentBinding((FrameLayout) rootView, binding_contentView,
          progressBar, binding_noContentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
