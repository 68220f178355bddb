/*
 * Wraps the list_item_label_sublabel_picto layout: a LinearLayout root holding an image view named
 * picto and title and subtitle text views. The inflate overloads create the layout, attach it when
 * asked, and pass it to bind, which resolves the children by id.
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

public final class ListItemLabelSublabelPictoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView picto;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ListItemLabelSublabelPictoBinding(@NonNull LinearLayout rootView, @NonNull ImageView picto,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.picto = picto;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLabelSublabelPictoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLabelSublabelPictoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only. Attaching happens just below, and a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_label_sublabel_picto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLabelSublabelPictoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Arguments follow the constructor's order of picto, subtitle, title. Each lookup is cast, so
    // a view of another type under one of these ids fails with ClassCastException.
    return new ListItemLabelSublabelPictoBinding((LinearLayout) rootView,
        (ImageView) rootView.findViewById(R.id.picto), (TextView) rootView.findViewById(R.id.subtitle),
        (TextView) rootView.findViewById(R.id.title));
  }
}
