/*
 * Binds the documents_persons_to_subscribe_selection layout: a LinearLayout root with the legal
 * representative's name and check box, the validate button and the children's RecyclerView. Both
 * inflate overloads create the tree and call bind. bind finds the four views by ID in that order
 * and builds the binding only if every one is present. The first missing ID stops the search and
 * is reported by its resource name in a NullPointerException.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import unnamed.R;

public final class DocumentsPersonsToSubscribeSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView legalRepresentativeName;

  @NonNull
  public final CheckBox legalRepresentativeCheckBox;

  @NonNull
  public final MaterialButton validateButton;

  @NonNull
  public final RecyclerView childrenRecyclerView;

  private DocumentsPersonsToSubscribeSelectionBinding(@NonNull LinearLayout rootView, @NonNull TextView legalRepresentativeName, @NonNull CheckBox legalRepresentativeCheckBox, @NonNull MaterialButton validateButton, @NonNull RecyclerView childrenRecyclerView) {
    this.rootView = rootView;
    this.legalRepresentativeName = legalRepresentativeName;
    this.legalRepresentativeCheckBox = legalRepresentativeCheckBox;
    this.validateButton = validateButton;
    this.childrenRecyclerView = childrenRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentsPersonsToSubscribeSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentsPersonsToSubscribeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.documents_persons_to_subscribe_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentsPersonsToSubscribeSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID to id before searching, and a null result breaks out with it. If
    // validateButton is missing, the error names validateButton even when childrenRecyclerView is
    // missing too, because that lookup never runs.
    missingId: {
      id = R.id.legalRepresentativeName;
      TextView legalRepresentativeName = ViewBindings.findChildViewById(rootView, id);
      if (legalRepresentativeName == null) {
        break missingId;
      }

      id = R.id.legalRepresentativeCheckBox;
      CheckBox legalRepresentativeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (legalRepresentativeCheckBox == null) {
        break missingId;
      }

      id = R.id.validateButton;
      MaterialButton validateButton = ViewBindings.findChildViewById(rootView, id);
      if (validateButton == null) {
        break missingId;
      }

      id = R.id.childrenRecyclerView;
      RecyclerView childrenRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (childrenRecyclerView == null) {
        break missingId;
      }

      // Only reached when all four lookups succeeded. The root is cast to LinearLayout, so a root
      // of a different type throws ClassCastException instead.
      return new DocumentsPersonsToSubscribeSelectionBinding((LinearLayout) rootView, legalRepresentativeName, legalRepresentativeCheckBox, validateButton, childrenRecyclerView);
    }
    // The resource name makes the message show the ID's entry name rather than its bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
