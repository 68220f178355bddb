/*
 * Binds the contracts_person_selection layout, whose LinearLayout root holds a personSelection
 * view that is itself bound with PersonSelectionBinding. bind finds that child by ID, binds it in
 * turn and keeps both bindings. A missing child throws with the ID's resource name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.R;

public final class ContractsPersonSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PersonSelectionBinding personSelection;

  private ContractsPersonSelectionBinding(@NonNull LinearLayout rootView, @NonNull PersonSelectionBinding personSelection) {
    this.rootView = rootView;
    this.personSelection = personSelection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContractsPersonSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContractsPersonSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contracts_person_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContractsPersonSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.personSelection;
      // Found as a plain View because it is handed to PersonSelectionBinding.bind. That call does
      // its own lookups inside the view and may throw its own missing-view error.
      View personSelection = ViewBindings.findChildViewById(rootView, id);
      if (personSelection == null) {
        break missingId;
      }

      return new ContractsPersonSelectionBinding((LinearLayout) rootView, PersonSelectionBinding.bind(personSelection));
    }
    // Reached only by the break above, so id is always R.id.personSelection here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
