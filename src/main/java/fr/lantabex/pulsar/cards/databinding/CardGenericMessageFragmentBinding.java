/*
 * Binds the card_generic_message_fragment layout. Its LinearLayout root holds a
 * ContentLoadingProgressBar, an inner content LinearLayout, an image, a title, a message and two
 * MaterialButtons. Callers either inflate through one of the inflate overloads or pass an existing
 * tree to bind, and both paths end in bind. bind resolves all seven children before constructing,
 * so a binding exists only when the layout has every id.
 */
package fr.lantabex.pulsar.cards.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import fr.lantabex.pulsar.cards.R;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;

public final class CardGenericMessageFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar blockingOrderLoader;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView message;

  @NonNull
  public final MaterialButton primaryAction;

  @NonNull
  public final MaterialButton secondaryAction;

  private CardGenericMessageFragmentBinding(@NonNull LinearLayout rootView, @NonNull ContentLoadingProgressBar blockingOrderLoader, @NonNull LinearLayout content, @NonNull ImageView image, @NonNull TextView title, @NonNull TextView message, @NonNull MaterialButton primaryAction, @NonNull MaterialButton secondaryAction) {
    this.rootView = rootView;
    this.blockingOrderLoader = blockingOrderLoader;
    this.content = content;
    this.image = image;
    this.title = title;
    this.message = message;
    this.primaryAction = primaryAction;
    this.secondaryAction = secondaryAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardGenericMessageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: there is no container and nothing is attached, so the caller must add
    // the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardGenericMessageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in the inflater call, so the same bind path runs whether or not
    // the view gets attached. Attaching afterwards with addView requires a non-null parent.
    View root = inflater.inflate(R.layout.card_generic_message_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardGenericMessageFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is reassigned before each one, so a break leaves the
    // failing id for the error message. For example, a layout lacking only primaryAction throws
    // naming primaryAction after the first five lookups succeed.
    missingId: {
      id = R.id.blockingOrderLoader;
      ContentLoadingProgressBar blockingOrderLoader = ViewBindings.findChildViewById(rootView, id);
      if (blockingOrderLoader == null) {
        break missingId;
      }
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }
      id = R.id.primaryAction;
      MaterialButton primaryAction = ViewBindings.findChildViewById(rootView, id);
      if (primaryAction == null) {
        break missingId;
      }
      id = R.id.secondaryAction;
      MaterialButton secondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAction == null) {
        break missingId;
      }
      // The cast requires the layout's top element to be a LinearLayout.
      return new CardGenericMessageFragmentBinding((LinearLayout) rootView, blockingOrderLoader, content, image, title, message, primaryAction, secondaryAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so callers that guard bind must catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
