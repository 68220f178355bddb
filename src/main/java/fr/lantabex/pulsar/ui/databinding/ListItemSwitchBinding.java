/*
 * Wraps the list_item_switch layout: a LinearLayout root and the SwitchCompat whose id is
 * itemSwitch. inflate creates the layout, adds it to a parent when asked, and hands it to bind.
 * bind refuses to build the binding when the switch is absent and reports the missing id by its
 * resource name.
 */
package fr.lantabex.pulsar.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.ui.R;

public final class ListItemSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat itemSwitch;

  private ListItemSwitchBinding(@NonNull LinearLayout rootView, @NonNull SwitchCompat itemSwitch) {
    this.rootView = rootView;
    this.itemSwitch = itemSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only. Attaching is done on the next line, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSwitchBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block sends the missing-view case to a single throw below. id already holds
    // itemSwitch when that throw is reached, so the message names that resource.
    missingId: {
      id = R.id.itemSwitch;
      SwitchCompat itemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (itemSwitch == null) {
        break missingId;
      }

      return new ListItemSwitchBinding((LinearLayout) rootView, itemSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
