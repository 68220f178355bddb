/*
 * Binds the views of the eula_mvi_activity layout to typed fields so that a screen can reach its
 * toolbar, step text, document container, loader, warning, check box and validate button without
 * looking them up itself. The inflate methods build the layout and hand its root to bind. bind
 * finds each required child by id in a fixed order and returns the binding only when every one of
 * them is present.
 */
package fr.lantabex.pulsar.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.sdk.R;

public final class EulaMviActivityBinding implements ViewBinding {
  /**
   * Held apart from the public fields and returned by getRoot; bind sets it by casting the view it
   * is given, so that root must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView eulaStepIndications;

  @NonNull
  public final LinearLayout eulaDocument;

  @NonNull
  public final ProgressBar eulaLoader;

  @NonNull
  public final TextView eulaWarning;

  @NonNull
  public final CheckBox eulaCheckBox;

  @NonNull
  public final Button validateButton;

  private EulaMviActivityBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView eulaStepIndications, @NonNull LinearLayout eulaDocument, @NonNull ProgressBar eulaLoader, @NonNull TextView eulaWarning, @NonNull CheckBox eulaCheckBox, @NonNull Button validateButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.eulaStepIndications = eulaStepIndications;
    this.eulaDocument = eulaDocument;
    this.eulaLoader = eulaLoader;
    this.eulaWarning = eulaWarning;
    this.eulaCheckBox = eulaCheckBox;
    this.validateButton = validateButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EulaMviActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout parameters from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EulaMviActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false, and the root is added by hand
    // below; a true flag with a null parent fails with a NullPointerException at addView.
    View root = inflater.inflate(R.layout.eula_mvi_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EulaMviActivityBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the first view
    // that was not found.
    int id;
    // Any absent child leaves this labelled block early and falls through to the error below; only
    // a complete set of views reaches the return.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.eulaStepIndications;
      TextView eulaStepIndications = ViewBindings.findChildViewById(rootView, id);
      if (eulaStepIndications == null) {
        break missingId;
      }

      id = R.id.eulaDocument;
      LinearLayout eulaDocument = ViewBindings.findChildViewById(rootView, id);
      if (eulaDocument == null) {
        break missingId;
      }

      id = R.id.eulaLoader;
      ProgressBar eulaLoader = ViewBindings.findChildViewById(rootView, id);
      if (eulaLoader == null) {
        break missingId;
      }

      id = R.id.eulaWarning;
      TextView eulaWarning = ViewBindings.findChildViewById(rootView, id);
      if (eulaWarning == null) {
        break missingId;
      }

      id = R.id.eulaCheckBox;
      CheckBox eulaCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (eulaCheckBox == null) {
        break missingId;
      }

      id = R.id.validateButton;
      Button validateButton = ViewBindings.findChildViewById(rootView, id);
      if (validateButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout, even when all
      // the children were found.
      return new EulaMviActivityBinding((LinearLayout) rootView, toolbar, eulaStepIndications, eulaDocument, eulaLoader, eulaWarning, eulaCheckBox, validateButton);
    }
    // getResourceName gives the full resource name of the missing id, for example
    // fr.lantabex.pulsar.sdk:id/eulaWarning, so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
