/*
 * Binds the main contact screen: a LinearLayout root holding a RecyclerView, a plain agency view,
 * and two container views that are each wrapped in their own binding. bind walks the ids in a
 * fixed order and builds the nested bindings as it goes, so one call checks the whole tree down to
 * the loader inside the agency container. A missing view at this level is named in a
 * NullPointerException. A missing view inside a container is reported by that container's own
 * bind.
 */
package fr.lantabex.pulsar.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.contact.R;

public final class ContactMainActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Kept as a plain View, so bind only checks that it exists, not its type.
   */
  @NonNull
  public final View agency;

  @NonNull
  public final ContactMainActivityAgencyContainerBinding agencyContainer;

  @NonNull
  public final ContactMainActivityAlternateContainerBinding alternateContainer;

  private ContactMainActivityBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull View agency, @NonNull ContactMainActivityAgencyContainerBinding agencyContainer, @NonNull ContactMainActivityAlternateContainerBinding alternateContainer) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.agency = agency;
    this.agencyContainer = agencyContainer;
    this.alternateContainer = alternateContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactMainActivityBinding bind(@NonNull View rootView) {
    // After a break, id is the first id not found. For example, with recyclerView present but
    // agency absent, the message names agency and neither container is searched.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.agency;
      View agency = ViewBindings.findChildViewById(rootView, id);
      if (agency == null) {
        break missingId;
      }

      id = R.id.agencyContainer;
      View agencyContainer = ViewBindings.findChildViewById(rootView, id);
      if (agencyContainer == null) {
        break missingId;
      }
      // This nested bind can throw before alternateContainer is looked up. For example, when the
      // agency container lacks its subtitle, the error names subtitle rather than an id of this
      // layout.
      ContactMainActivityAgencyContainerBinding binding_agencyContainer = ContactMainActivityAgencyContainerBinding.bind(agencyContainer);

      id = R.id.alternateContainer;
      View alternateContainer = ViewBindings.findChildViewById(rootView, id);
      if (alternateContainer == null) {
        break missingId;
      }
      ContactMainActivityAlternateContainerBinding binding_alternateContainer = ContactMainActivityAlternateContainerBinding.bind(alternateContainer);

      return new ContactMainActivityBinding((LinearLayout) rootView, recyclerView, agency, binding_agencyContainer, binding_alternateContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
