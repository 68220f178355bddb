package fr.lantabex.pulsar.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

  private ContactMainActivityAgencyContainerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content, @NonNull ContactMainActivityAgencyContainerLoaderBinding loader) {
    this.rootView = rootView;
    this.content = content;
    this.loader = loader;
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
      ContactMainActivityAgencyContainerLoaderBinding binding_loader = ContactMainActivityAgencyContainerLoaderBinding.bind(loader);

      return new ContactMainActivityAgencyContainerBinding((LinearLayout) rootView, content, binding_loader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
