/*
 * Binds the transfer_creation layout: a nested content section, a ScrollView and two loaders. The
 * content child is wrapped in its own TransferCreationContentBinding, so its inner views are
 * reached through the content field and are not copied onto this class. Both inflate methods go
 * through bind, which checks the four required children in order and throws on the first one that
 * is absent.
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
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar;

public final class TransferCreationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TransferCreationContentBinding content;

  @NonNull
  public final ScrollView transferContentReady;

  @NonNull
  public final ToasterLoadingProgressBar transferToasterLoader;

  @NonNull
  public final ContentLoadingProgressBar transferLoader;

  private TransferCreationBinding(@NonNull LinearLayout rootView, @NonNull TransferCreationContentBinding content, @NonNull ScrollView transferContentReady, @NonNull ToasterLoadingProgressBar transferToasterLoader, @NonNull ContentLoadingProgressBar transferLoader) {
    this.rootView = rootView;
    this.content = content;
    this.transferContentReady = transferContentReady;
    this.transferToasterLoader = transferToasterLoader;
    this.transferLoader = transferLoader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferCreationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is neither given container layout parameters nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout parameters. When attachToParent is true, the next line
    // adds the view by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.transfer_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferCreationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      // The included section is found as a plain View and only then wrapped, because its own
      // fields are bound by the nested class.
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // The nested bind runs before the remaining outer lookups. A view missing inside the content
      // section therefore throws from TransferCreationContentBinding.bind even if an outer view is
      // also absent, and the content root must itself be a LinearLayout.
      TransferCreationContentBinding binding_content = TransferCreationContentBinding.bind(content);

      id = R.id.transferContentReady;
      ScrollView transferContentReady = ViewBindings.findChildViewById(rootView, id);
      if (transferContentReady == null) {
        break missingId;
      }

      id = R.id.transferToasterLoader;
      ToasterLoadingProgressBar transferToasterLoader = ViewBindings.findChildViewById(rootView, id);
      if (transferToasterLoader == null) {
        break missingId;
      }

      id = R.id.transferLoader;
      ContentLoadingProgressBar transferLoader = ViewBindings.findChildViewById(rootView, id);
      if (transferLoader == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new TransferCreationBinding((LinearLayout) rootView, binding_content, transferContentReady, transferToasterLoader, transferLoader);
    }
    // id still holds the last id tried. For example, when only transferLoader is absent, id is
    // R.id.transferLoader and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
