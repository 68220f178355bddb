/*
 * Binds the files section layout: the documents list with its empty text, two chip groups with
 * their tab containers, a person tile bound as its own nested binding, and a web view. bind checks
 * the eight IDs in a fixed order, turning the person tile into its binding as soon as it is found,
 * and throws naming the first missing ID; inflate builds the layout and passes its root to bind.
 * EdocumentsFilesActivityBinding calls bind with its included filesSection view.
 */
package fr.lantabex.pulsar.edocumentsred.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;

import fr.lantabex.pulsar.edocumentsred.R;

public final class EdocumentsFilesActivityFilesSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView edocumentInformationList;

  @NonNull
  public final ChipGroup universeCategories;

  @NonNull
  public final ChipGroup yearCategories;

  @NonNull
  public final TabLayout yearCategoriesContainer;

  /**
   * Reached through its own binding, which
   * EdocumentsFilesActivityFilesSectionPersonTileBinding.bind builds from the tile view.
   */
  @NonNull
  public final EdocumentsFilesActivityFilesSectionPersonTileBinding personTile;

  @NonNull
  public final WebView edocumentsWebView;

  @NonNull
  public final TabLayout universeCategoriesContainer;

  @NonNull
  public final TextView emptyEdocumentInformationListText;

  /**
   * Private, so only bind creates instances, once all eight views are in hand.
   */
  private EdocumentsFilesActivityFilesSectionBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView edocumentInformationList, @NonNull ChipGroup universeCategories, @NonNull ChipGroup yearCategories, @NonNull TabLayout yearCategoriesContainer, @NonNull EdocumentsFilesActivityFilesSectionPersonTileBinding personTile, @NonNull WebView edocumentsWebView, @NonNull TabLayout universeCategoriesContainer, @NonNull TextView emptyEdocumentInformationListText) {
    this.rootView = rootView;
    this.edocumentInformationList = edocumentInformationList;
    this.universeCategories = universeCategories;
    this.yearCategories = yearCategories;
    this.yearCategoriesContainer = yearCategoriesContainer;
    this.personTile = personTile;
    this.edocumentsWebView = edocumentsWebView;
    this.universeCategoriesContainer = universeCategoriesContainer;
    this.emptyEdocumentInformationListText = emptyEdocumentInformationListText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The section's root LinearLayout, the view passed to bind.
    return rootView;
  }

  @NonNull
  public static EdocumentsFilesActivityFilesSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and not attached, for a caller that adds the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdocumentsFilesActivityFilesSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false: the parent only lends layout parameters, and the root is added to it
    // below only when attachToParent is true.
    View root = inflater.inflate(R.layout.edocuments_files_activity_files_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EdocumentsFilesActivityFilesSectionBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block skips the constructor and leaves id set to the ID that
    // failed; lookups go through ViewBindings.findChildViewById, which searches the root's
    // children.
    missingId: {
      // Order matters for the message: with both yearCategories and edocumentsWebView absent, the
      // exception names yearCategories, since it is looked up first.
      id = R.id.edocumentInformationList;
      RecyclerView edocumentInformationList = ViewBindings.findChildViewById(rootView, id);
      if (edocumentInformationList == null) {
        break missingId;
      }

      id = R.id.universeCategories;
      ChipGroup universeCategories = ViewBindings.findChildViewById(rootView, id);
      if (universeCategories == null) {
        break missingId;
      }

      id = R.id.yearCategories;
      ChipGroup yearCategories = ViewBindings.findChildViewById(rootView, id);
      if (yearCategories == null) {
        break missingId;
      }

      id = R.id.yearCategoriesContainer;
      TabLayout yearCategoriesContainer = ViewBindings.findChildViewById(rootView, id);
      if (yearCategoriesContainer == null) {
        break missingId;
      }

      id = R.id.personTile;
      View personTile = ViewBindings.findChildViewById(rootView, id);
      if (personTile == null) {
        break missingId;
      }
      // Bound right after the tile is found, so anything that bind throws comes before the web
      // view and later IDs are checked.
      EdocumentsFilesActivityFilesSectionPersonTileBinding binding_personTile = EdocumentsFilesActivityFilesSectionPersonTileBinding.bind(personTile);

      id = R.id.edocumentsWebView;
      WebView edocumentsWebView = ViewBindings.findChildViewById(rootView, id);
      if (edocumentsWebView == null) {
        break missingId;
      }

      id = R.id.universeCategoriesContainer;
      TabLayout universeCategoriesContainer = ViewBindings.findChildViewById(rootView, id);
      if (universeCategoriesContainer == null) {
        break missingId;
      }

      id = R.id.emptyEdocumentInformationListText;
      TextView emptyEdocumentInformationListText = ViewBindings.findChildViewById(rootView, id);
      if (emptyEdocumentInformationListText == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; every other argument was found non-null
      // above.
      return new EdocumentsFilesActivityFilesSectionBinding((LinearLayout) rootView, edocumentInformationList, universeCategories, yearCategories, yearCategoriesContainer, binding_personTile, edocumentsWebView, universeCategoriesContainer, emptyEdocumentInformationListText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown with the missing ID's resource name, such as one ending in
    // id/emptyEdocumentInformationListText.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
