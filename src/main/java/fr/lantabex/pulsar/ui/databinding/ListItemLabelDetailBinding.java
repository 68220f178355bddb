/*
 * Wraps the list_item_label_detail layout: a LinearLayout root holding label and detail text views
 * and an icon. inflate builds the layout, adds it to a parent when asked, and hands it to bind,
 * which finds all three children by id in a single constructor call.
 */
package fr.lantabex.pulsar.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.lantabex.pulsar.ui.R;

public final class ListItemLabelDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView detail;

  @NonNull
  public final ImageView icon;

  private ListItemLabelDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView label,
      @NonNull TextView detail, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.label = label;
    this.detail = detail;
    this.icon = icon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLabelDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLabelDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. The view is attached on the next line when asked, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_label_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLabelDetailBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Children are found with plain findViewById and then cast, so each id must name a view of the
    // matching type inside the root. A view of another type under that id fails with
    // ClassCastException.
    return new ListItemLabelDetailBinding((LinearLayout) rootView, (TextView) rootView.findViewById(R.id.label),
        (TextView) rootView.findViewById(R.id.detail), (ImageView) rootView.findViewById(R.id.icon));
  }
}
