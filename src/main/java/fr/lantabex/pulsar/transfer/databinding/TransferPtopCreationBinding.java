/*
 * Binds the transfer_ptop_creation layout, which contains a ScrollView, a toaster-style loader and
 * a nested layout found under the transferCreationLayout id. That nested part is not held as a raw
 * view: bind wraps it in its own TransferPtopCreationTransferCreationLayoutBinding, so callers
 * reach the nested views through that object. The inflate overloads feed bind, and bind either
 * returns a binding with every field set or throws naming the first view it could not find.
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

public final class TransferPtopCreationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A binding object rather than a view; its getRoot is the nested layout's root, and its fields
   * hold the nested children.
   */
  @NonNull
  public final TransferPtopCreationTransferCreationLayoutBinding transferCreationLayout;

  @NonNull
  public final ScrollView transferPtoPScrollView;

  @NonNull
  public final ToasterLoadingProgressBar transferToasterLoader;

  private TransferPtopCreationBinding(@NonNull LinearLayout rootView, @NonNull TransferPtopCreationTransferCreationLayoutBinding transferCreationLayout, @NonNull ScrollView transferPtoPScrollView, @NonNull ToasterLoadingProgressBar transferToasterLoader) {
    this.rootView = rootView;
    this.transferCreationLayout = transferCreationLayout;
    this.transferPtoPScrollView = transferPtoPScrollView;
    this.transferToasterLoader = transferToasterLoader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferPtopCreationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferPtopCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout params; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.transfer_ptop_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferPtopCreationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first missing view, whose id is then used for the error message after
    // the block.
    missingId: {
      id = R.id.transferCreationLayout;
      View transferCreationLayout = ViewBindings.findChildViewById(rootView, id);
      if (transferCreationLayout == null) {
        break missingId;
      }
      // Runs the nested bind before the remaining lookups here. A view missing inside the nested
      // layout therefore throws from that bind, naming its own id, even if transferPtoPScrollView
      // or transferToasterLoader are also missing. The nested bind also casts its root to
      // LinearLayout, so the view with this id must be one.
      TransferPtopCreationTransferCreationLayoutBinding binding_transferCreationLayout = TransferPtopCreationTransferCreationLayoutBinding.bind(transferCreationLayout);

      id = R.id.transferPtoPScrollView;
      ScrollView transferPtoPScrollView = ViewBindings.findChildViewById(rootView, id);
      if (transferPtoPScrollView == null) {
        break missingId;
      }

      id = R.id.transferToasterLoader;
      ToasterLoadingProgressBar transferToasterLoader = ViewBindings.findChildViewById(rootView, id);
      if (transferToasterLoader == null) {
        break missingId;
      }

      // Reached only after the nested bind and both remaining lookups succeed; the outer root must
      // also be a LinearLayout for this cast.
      return new TransferPtopCreationBinding((LinearLayout) rootView, binding_transferCreationLayout, transferPtoPScrollView, transferToasterLoader);
    }
    // Only outer-level misses reach this point; misses inside the nested layout have already
    // thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
