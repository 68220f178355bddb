/*
 * Holds typed references to the children of a layout with a LinearLayout root: a content
 * LinearLayout, title and subtitle text views, and a loader child wrapped in its own binding. bind
 * looks up each child by id in a fixed order and builds the binding only when all four are found.
 * The first missing child ends the lookup and is named in a NullPointerException. inflate inflates
 * the layout and hands its root to bind.
 */
package fr.lantabex.pulsar.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.contact.R;

public final class ContactMainActivityAgencyContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ContactMainActivityAgencyContainerLoaderBinding loader;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  private ContactMainActivityAgencyContainerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content, @NonNull ContactMainActivityAgencyContainerLoaderBinding loader,
      @NonNull TextView title, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.content = content;
    this.loader = loader;
    this.title = title;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactMainActivityAgencyContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactMainActivityAgencyContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_main_activity_agency_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactMainActivityAgencyContainerBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the first missing view.
    // For example, if content and loader exist but title does not, the message carries the
    // resource name of title, and subtitle is never searched.
    int id;
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // Binding the loader here also checks its root type. A loader that is not a
      // ShimmeringFrameLayout fails with ClassCastException before title is searched.
      ContactMainActivityAgencyContainerLoaderBinding binding_loader = ContactMainActivityAgencyContainerLoaderBinding.bind(loader);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new ContactMainActivityAgencyContainerBinding((LinearLayout) rootView, content, binding_loader, title, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
