/*
 * Binds the person selection layout to typed fields: a button, the person list and the dock
 * holding the button. inflate builds the layout and hands its root to bind, which looks up each
 * required view by ID and throws when one is absent, so every field is set once an instance
 * exists.
 */
package fr.lantabex.pulsar.edocumentsred.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.lantabex.pulsar.edocumentsred.R;

public final class DocumentsPersonsToSubscribeSelectionActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final RecyclerView personList;

  @NonNull
  public final LinearLayout subscriptionSelectionButtonDock;

  /**
   * Private, so instances come only from bind, after all three views are found.
   */
  private DocumentsPersonsToSubscribeSelectionActivityBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton button, @NonNull RecyclerView personList, @NonNull LinearLayout subscriptionSelectionButtonDock) {
    this.rootView = rootView;
    this.button = button;
    this.personList = personList;
    this.subscriptionSelectionButtonDock = subscriptionSelectionButtonDock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentsPersonsToSubscribeSelectionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and not attached: the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentsPersonsToSubscribeSelectionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the parent only supplies layout parameters; the root is
    // added to it below only when attachToParent is true.
    View root = inflater.inflate(R.layout.documents_persons_to_subscribe_selection_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentsPersonsToSubscribeSelectionActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break out with id still holding the ID that was
    // missing; the checks run in field order, so the first absent view is the one reported.
    missingId: {
      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.personList;
      RecyclerView personList = ViewBindings.findChildViewById(rootView, id);
      if (personList == null) {
        break missingId;
      }

      id = R.id.subscriptionSelectionButtonDock;
      LinearLayout subscriptionSelectionButtonDock = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSelectionButtonDock == null) {
        break missingId;
      }

      // The layout's root itself must be a LinearLayout, otherwise this cast throws
      // ClassCastException.
      return new DocumentsPersonsToSubscribeSelectionActivityBinding((LinearLayout) rootView, button, personList, subscriptionSelectionButtonDock);
    }
    // Turns the numeric ID into its resource name, in the package:type/entry form, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
