/*
 * Binds the transfer_epi_creation layout: a nested section, a ScrollView and a loader. The
 * layoutTransferEpi child is wrapped in its own TransferEpiCreationLayoutTransferEpiBinding, and
 * callers reach the section's views through that field. Both inflate methods end in bind, which
 * checks the three required children in order and throws on the first one that is missing.
 */
package fr.lantabex.pulsar.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.ScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.transfer.R;
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar;

public final class TransferEpiCreationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TransferEpiCreationLayoutTransferEpiBinding layoutTransferEpi;

  @NonNull
  public final ScrollView transferEpiScrollView;

  @NonNull
  public final ToasterLoadingProgressBar transferToasterLoader;

  private TransferEpiCreationBinding(@NonNull LinearLayout rootView, @NonNull TransferEpiCreationLayoutTransferEpiBinding layoutTransferEpi, @NonNull ScrollView transferEpiScrollView, @NonNull ToasterLoadingProgressBar transferToasterLoader) {
    this.rootView = rootView;
    this.layoutTransferEpi = layoutTransferEpi;
    this.transferEpiScrollView = transferEpiScrollView;
    this.transferToasterLoader = transferToasterLoader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferEpiCreationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without container layout parameters and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferEpiCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching happens on the next line, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.transfer_epi_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferEpiCreationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layoutTransferEpi;
      // The included section is found as a plain View and then handed to the nested class, which
      // binds its own fields.
      View layoutTransferEpi = ViewBindings.findChildViewById(rootView, id);
      if (layoutTransferEpi == null) {
        break missingId;
      }
      // This nested bind runs before the ScrollView and loader are checked. A view missing inside
      // the section therefore throws from the nested bind first, and the section's root must
      // itself be a LinearLayout.
      TransferEpiCreationLayoutTransferEpiBinding binding_layoutTransferEpi = TransferEpiCreationLayoutTransferEpiBinding.bind(layoutTransferEpi);

      id = R.id.transferEpiScrollView;
      ScrollView transferEpiScrollView = ViewBindings.findChildViewById(rootView, id);
      if (transferEpiScrollView == null) {
        break missingId;
      }

      id = R.id.transferToasterLoader;
      ToasterLoadingProgressBar transferToasterLoader = ViewBindings.findChildViewById(rootView, id);
      if (transferToasterLoader == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new TransferEpiCreationBinding((LinearLayout) rootView, binding_layoutTransferEpi, transferEpiScrollView, transferToasterLoader);
    }
    // For example, if the section and the ScrollView are found but the loader is not, id is
    // R.id.transferToasterLoader and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
